package com.gardedex.founderforum.models.connect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Null data means the reply carried no "data" object.
 */
public class ConnectDetailResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private ConnectDetailData data;

    /**
     * Check for null before reading any delegate field.
     */
    public ConnectDetailData getData() {
        return data;
    }
}
