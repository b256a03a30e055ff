package com.gardedex.founderforum.models.f_factor_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the entries found under "data". It is null if the key is missing.
 */
public class SponsorListResponse extends ApiResponse {
    @SerializedName("data")
    @Expose
    private List<SponsorListData> list;

    /**
     * An empty JSON array gives an empty list, which is not the same as the null from a missing
     * key.
     */
    public List<SponsorListData> getList() {
        return list;
    }

}
