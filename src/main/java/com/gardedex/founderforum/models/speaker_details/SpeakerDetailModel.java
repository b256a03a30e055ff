/*
 * Top level of the speaker detail reply, parsed by Gson; callers reach the speaker through getData
 * and then SpeakerDetailResponse.getSpeaker, and either step gives null when its key is missing.
 */
package com.gardedex.founderforum.models.speaker_details;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the speaker detail reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class SpeakerDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SpeakerDetailResponse data;

    public SpeakerDetailResponse getData() {
        return data;
    }
}
