package com.gardedex.founderforum.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <h3> BID record </h3>
 * <p>
 * To holds Bid's time & price
 */
public class BidRecord {

    @SerializedName("bid_price")
    @Expose
    private Double bidPrice;
    /**
     * Boxed Long, so an absent "bid_time" gives null; units are whatever the server sends.
     */
    @SerializedName("bid_time")
    @Expose
    private Long bidTime;

    /**
     * @return Bid Time
     */
    public Long getBidTime() {
        return bidTime;
    }

    /**
     * @return Bid Price
     */
    public Double getBidPrice() {
        return bidPrice;
    }
}
