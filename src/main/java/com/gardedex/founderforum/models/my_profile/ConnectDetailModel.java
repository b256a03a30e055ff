package com.gardedex.founderforum.models.my_profile;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the own-profile reply (load, edit and image upload) under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ConnectDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConnectDetailResponse response;

    /**
     * Null when the reply has no "response" key.
     */
    public ConnectDetailResponse getResponse() {
        return response;
    }
}
