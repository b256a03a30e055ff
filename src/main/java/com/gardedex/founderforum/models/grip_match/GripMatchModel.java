/*
 * Gson maps the "response" object to a GripMatchResponse. The field is null if the reply lacks
 * that key, and getResponse returns it with no copy or check.
 */
package com.gardedex.founderforum.models.grip_match;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the grip match-making reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class GripMatchModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private GripMatchResponse response;

    public GripMatchResponse getResponse() {
        return response;
    }
}
