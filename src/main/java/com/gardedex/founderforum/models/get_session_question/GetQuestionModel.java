/*
 * Gives Gson a typed target for the session questions reply. The "response" object becomes a
 * GetQuestionResponse, which is null when the key is missing.
 */
package com.gardedex.founderforum.models.get_session_question;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Envelope holding the questions asked in a session under "response".
 */
@SuppressLint("ParcelCreator")
public class GetQuestionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private GetQuestionResponse response;

    public GetQuestionResponse getResponse() {
        return response;
    }
}
