/*
 * One auction lot as mapped by Gson: id, title, description, currency, image, a LocationMap, the
 * highest bid so far and earlier bids as BidRecord entries. There are no setters, so values change
 * only when a fresh response is parsed.
 */
package com.gardedex.founderforum.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

import java.util.List;

public class AuctionItem {
    @SerializedName("auction_item_id")
    @Expose
    private Integer auctionItemId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;
    /**
     * A boxed Double, so null means the payload gave no highest bid; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("current_highest_bid")
    @Expose
    private Double currentHighestBid;
    /**
     * Each element carries a bid price and time; the list is null, not empty, when the key is
     * missing.
     */
    @SerializedName("previous_bid")
    @Expose
    private List<BidRecord> previousBid;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImage() {
        return image;
    }

    public Double getCurrentHighestBid() {
        return currentHighestBid;
    }

    public List<BidRecord> getPreviousBid() {
        return previousBid;
    }

    public Integer getAuctionItemId() {
        return auctionItemId;
    }

    public LocationMap getLocationMap() {
        return locationMap;
    }
}
