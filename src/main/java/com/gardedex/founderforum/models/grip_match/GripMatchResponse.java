package com.gardedex.founderforum.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Next batch of match cards under "data"; null when the key is missing.
 */
public class GripMatchResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<GripMatchAnswer> data;

    /**
     * An empty list and null differ: an empty array gives an empty list, a missing key gives null.
     */
    public List<GripMatchAnswer> getData() {
        return data;
    }
}
