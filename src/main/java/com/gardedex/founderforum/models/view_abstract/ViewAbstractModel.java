/*
 * Top level of the document list reply; Gson fills response from the JSON, and callers then take
 * the list through ViewAbstractResponse.getData, where each step can be null.
 */
package com.gardedex.founderforum.models.view_abstract;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the document list reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ViewAbstractModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ViewAbstractResponse response;

    public ViewAbstractResponse getResponse() {
        return response;
    }
}
