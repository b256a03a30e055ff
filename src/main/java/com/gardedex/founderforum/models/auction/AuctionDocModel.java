/*
 * Outer envelope for the auction document call: Gson fills the inherited status and message and
 * parses the nested "response" object into an AuctionDocList.
 */
package com.gardedex.founderforum.models.auction;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class AuctionDocModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private AuctionDocList response;


    /**
     * @return The response
     */
    public AuctionDocList getResponse() {
        return response;
    }

}
