/*
 * Top level of the versioning reply; the values are reached through getResponse and then getData,
 * and each returns null when its key is missing from the JSON.
 */
package com.gardedex.founderforum.models.version;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the versioning reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class VersionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private VersionResponse response;

    public VersionResponse getResponse() {
        return response;
    }
}
