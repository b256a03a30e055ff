/*
 * Lets Gson map the beacon reply. The "response" object becomes a HallBeaconResponse, which is
 * null when the key is missing, and getResponse returns that same object each time.
 */
package com.gardedex.founderforum.models.hall_beacon;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Envelope holding the beacon message of a hall under "response".
 */
@SuppressLint("ParcelCreator")
public class HallBeaconModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private HallBeaconResponse response;

    public HallBeaconResponse getResponse() {
        return response;
    }
}
