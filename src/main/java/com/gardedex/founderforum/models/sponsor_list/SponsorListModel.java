/*
 * Wrapper that Gson fills from a JSON object whose response key holds the sponsor list response;
 * getResponse returns it, or null if the key was absent.
 */
package com.gardedex.founderforum.models.sponsor_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SponsorListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SponsorListResponse response;

    /**
     * @return The response
     */
    public SponsorListResponse getResponse() {
        return response;
    }

}
