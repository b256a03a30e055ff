package com.gardedex.founderforum.models.gift_bag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Null data means the reply carried no "data" object.
 */
public class GiftBagResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private GiftBagData data;

    /**
     * Check for null before reading status, intro or qr_code.
     */
    public GiftBagData getData() {
        return data;
    }
}
