package com.gardedex.founderforum.models.dummy_model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Reply of the action APIs that carry no data: only the status and message under "response" are
 * read.
 */
@SuppressLint("ParcelCreator")
public class DummyModel extends BaseModel {

    /**
     * Declared as the base ApiResponse, so Gson drops any "data" key the reply carries.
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
