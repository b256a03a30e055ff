/*
 * Middle level of the speaker detail reply: it adds the speaker object to whatever ApiResponse
 * carries, and getSpeaker returns null when "data" is absent.
 */
package com.gardedex.founderforum.models.speaker_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Holds the speaker found under "data".
 */
public class SpeakerDetailResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private SpeakerDetail speaker;

    public SpeakerDetail getSpeaker() {
        return speaker;
    }
}
