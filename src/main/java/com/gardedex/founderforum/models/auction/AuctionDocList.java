package com.gardedex.founderforum.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 *  <h> Model class for Auction Document </h>
 */
public class AuctionDocList extends ApiResponse {

    /**
     * Null when the server omits "data"; callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<AuctionAbstract> data;


    /**
     * @return The data
     */
    public List<AuctionAbstract> getData() {
        return data;
    }
}
