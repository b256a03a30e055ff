package com.gardedex.founderforum.models.disruptive_demos_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Null data means the reply carried no "data" object.
 */
public class SponsorListResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private SponsorListData data;

    /**
     * Check for null before reading the location map or the document count.
     */
    public SponsorListData getData() {
        return data;
    }
}
