package com.gardedex.founderforum.models.disruptive_demos_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the disruptive demos list reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class SponsorListModel extends BaseModel {

    /**
     * Null when the reply has no "response" key. Gson leaves the field unset rather than creating
     * an empty object.
     */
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
