package com.gardedex.founderforum.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beacon of a hall, identified by its major and minor values as strings.
 */
public class HallBeacon {

    /**
     * Kept as strings, so "01" and "1" differ. Parse both to numbers before comparing with scanned
     * values.
     */
    @SerializedName("major")
    @Expose
    private String major;
    @SerializedName("minor")
    @Expose
    private String minor;

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }
}
