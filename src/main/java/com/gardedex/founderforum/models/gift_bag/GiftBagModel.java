/*
 * Gson fills response from the "response" object of the reply. It stays null when the key is
 * absent, so it must be checked before the bag data is read.
 */
package com.gardedex.founderforum.models.gift_bag;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Envelope holding the delegate's gift bag under "response".
 */
@SuppressLint("ParcelCreator")
public class GiftBagModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private GiftBagResponse response;

    public GiftBagResponse getResponse() {
        return response;
    }
}
