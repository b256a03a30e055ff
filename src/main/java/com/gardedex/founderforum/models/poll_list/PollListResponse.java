/*
 * Gson fills the poll list from the "data" key of the reply, next to whatever the ApiResponse base
 * class maps.
 */
package com.gardedex.founderforum.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the session's polls found under "data".
 */
public class PollListResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<Poll> polls;

    /**
     * Returns null when the reply has no "data" key, because Gson then leaves the field unset.
     */
    public List<Poll> getPolls() {
        return polls;
    }
}
