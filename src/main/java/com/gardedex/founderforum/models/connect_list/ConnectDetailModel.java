/*
 * Gson parses the delegate detail reply into this class. The whole payload sits in the response
 * object, reached through getResult, which is null if that key is absent.
 */
package com.gardedex.founderforum.models.connect_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the delegate detail reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ConnectDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConnectDetailResponse result;

    public ConnectDetailResponse getResult() {
        return result;
    }
}
