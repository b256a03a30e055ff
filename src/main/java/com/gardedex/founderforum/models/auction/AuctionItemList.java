package com.gardedex.founderforum.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * <h> Model class for Auction Item List </h>
 */
public class AuctionItemList extends ApiResponse {

    /**
     * Null when "data" is absent, not an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<AuctionItem> items;


    /**
     * @return The items
     */
    public List<AuctionItem> getItems() {
        return items;
    }
}
