package com.gardedex.founderforum.models.program_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the sessions changed since the requested timestamp under "data".
 */
public class ProgramListResponse extends ApiResponse {

    /**
     * Null when "data" is absent. An empty array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<ProgramListData> data;

    public List<ProgramListData> getData() {
        return data;
    }
}
