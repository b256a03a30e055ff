/*
 * Gson parses the disruptive demo detail reply into this class. Its location and document count
 * are reached through getResponse, which is null when the response key is missing.
 */
package com.gardedex.founderforum.models.disruptive_demos_detail;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the disruptive demo detail reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class SponsorListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SponsorListResponse response;

    public SponsorListResponse getResponse() {
        return response;
    }
}
