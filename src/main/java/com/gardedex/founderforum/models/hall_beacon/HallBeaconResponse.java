package com.gardedex.founderforum.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Null data means the reply carried no "data" object.
 */
public class HallBeaconResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private HallBeaconData data;

    /**
     * Check for null before reading the title, message or beacons.
     */
    public HallBeaconData getData() {
        return data;
    }
}
