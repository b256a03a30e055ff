package com.gardedex.founderforum.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Message of the detected beacon (uuid and minor as sent by the server) plus the other beacons of
 * the same hall, so a move between them does not fetch the message again.
 */
public class HallBeaconData {

    /**
     * The uuid appears only at this level; each HallBeacon carries just major and minor.
     */
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Minor of the detected beacon. Match it against each HallBeacon minor as the same string
     * form.
     */
    @SerializedName("minor")
    @Expose
    private String minor;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when "beacons" is missing.
     */
    @SerializedName("beacons")
    @Expose
    private List<HallBeacon> beacons;

    public String getUuid() {
        return uuid;
    }

    public String getMinor() {
        return minor;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<HallBeacon> getBeacons() {
        return beacons;
    }
}
