package com.gardedex.founderforum.models.suggest_meeting;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the meeting location and time slot reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class MeetingLocationTimeModel extends BaseModel {

    /**
     * Null when the reply has no "response" key.
     */
    @SerializedName("response")
    @Expose
    private MeetingLocationTimeResponse response;

    public MeetingLocationTimeResponse getResponse() {
        return response;
    }
}
