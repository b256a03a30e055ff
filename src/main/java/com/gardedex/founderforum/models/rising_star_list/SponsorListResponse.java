/*
 * Gson parses the "data" array into SponsorListData from this same package, keeping the server's
 * order. The list is null when "data" is absent.
 */
package com.gardedex.founderforum.models.rising_star_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the rising star entries found under "data".
 */
public class SponsorListResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<SponsorListData> items;

    public List<SponsorListData> getItems() {
        return items;
    }
}
