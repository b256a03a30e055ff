/*
 * Outer envelope for the auction item list call: Gson fills the inherited status and message and
 * parses "response" into an AuctionItemList whose "data" array holds the lots.
 */
package com.gardedex.founderforum.models.auction;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class AuctionItemsModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private AuctionItemList response;


    /**
     * @return The response
     */
    public AuctionItemList getResponse() {
        return response;
    }

}
