/*
 * Middle level of the meeting location reply: one MeetingLocationTimeSlotData per location, kept
 * in the order the server sends them; getData is null if "data" is missing.
 */
package com.gardedex.founderforum.models.suggest_meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the meeting locations found under "data".
 */
public class MeetingLocationTimeResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<MeetingLocationTimeSlotData> data;

    public List<MeetingLocationTimeSlotData> getData() {
        return data;
    }
}
