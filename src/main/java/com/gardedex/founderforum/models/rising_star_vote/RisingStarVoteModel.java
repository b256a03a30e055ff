package com.gardedex.founderforum.models.rising_star_vote;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the reply under the "response" key; only its status and message are read.
 */
@SuppressLint("ParcelCreator")
public class RisingStarVoteModel extends BaseModel {

    /**
     * Typed as the bare ApiResponse because no payload beyond the status is mapped.
     */
    @SerializedName("response")
    @Expose
    private ApiResponse response;

    /**
     * Null when the reply has no "response" key.
     */
    public ApiResponse getResponse() {
        return response;
    }
}
