/*
 * Gson fills locationName and slots from one element of the reply's "data" array; within each Slot
 * only the id and times come from JSON, so display fields stay unset until code sets them.
 */
package com.gardedex.founderforum.models.suggest_meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A meeting location with its free time slots.
 */
public class MeetingLocationTimeSlotData {

    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("slots")
    @Expose
    private List<Slot> slots;

    public String getLocationName() {
        return locationName;
    }

    public List<Slot> getSlots() {
        return slots;
    }
}
