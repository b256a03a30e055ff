/*
 * Outer envelope for the attendee participation call: Gson fills the inherited status and message,
 * then parses "response" into a ParticipationList.
 */
package com.gardedex.founderforum.models.attendee_participation;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class AttendeeParticipationModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ParticipationList response;


    /**
     * @return The response
     */
    public ParticipationList getResponse() {
        return response;
    }

}
