/*
 * Top level of the survey reply; callers reach the questions through getResponse, getData and
 * getQuestions, and each step returns null if its key is missing.
 */
package com.gardedex.founderforum.models.survey;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the survey reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class SurveyModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SurveyResponse response;

    public SurveyResponse getResponse() {
        return response;
    }
}
