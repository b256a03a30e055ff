package com.gardedex.founderforum.models.poll_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the session poll list reply (also returned by the vote call) under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class PollListModel extends BaseModel {

    /**
     * Null when the reply has no "response" key.
     */
    @SerializedName("response")
    @Expose
    private PollListResponse response;

    public PollListResponse getResponse() {
        return response;
    }
}
