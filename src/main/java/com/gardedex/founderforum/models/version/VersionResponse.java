/*
 * Middle level of the versioning reply, between VersionModel and VersionData; getData returns null
 * if "data" is absent.
 */
package com.gardedex.founderforum.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Holds the version data under "data".
 */
public class VersionResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private VersionData data;

    public VersionData getData() {
        return data;
    }
}
