/*
 * Gson parses a delegate list reply into this class. The page of delegates and its paging counts
 * are reached through getResponse, which is null when the response key is absent.
 */
package com.gardedex.founderforum.models.connect_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps a delegate list reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ConnectListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConnectListResponse response;

    public ConnectListResponse getResponse() {
        return response;
    }
}
