/*
 * Holds the "match" object's status as a boxed Integer, so a caller has to handle null before
 * comparing it with 1.
 */
package com.gardedex.founderforum.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether grip matching is open (status 1).
 */
public class VersionMatch {

    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
