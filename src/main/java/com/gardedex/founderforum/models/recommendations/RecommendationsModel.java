/*
 * Root object for the recommendation form reply. Callers reach the field definitions through
 * getResponse() and then getData(), checking each for null before building the form.
 */
package com.gardedex.founderforum.models.recommendations;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the recommendation form reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class RecommendationsModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private RecommendationsResponse response;

    public RecommendationsResponse getResponse() {
        return response;
    }
}
