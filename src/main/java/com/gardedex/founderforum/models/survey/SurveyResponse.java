/*
 * Middle level of the survey reply, between SurveyModel and SurveyData; getData returns null when
 * the reply has no "data" key.
 */
package com.gardedex.founderforum.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Holds the survey under "data".
 */
public class SurveyResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private SurveyData data;

    public SurveyData getData() {
        return data;
    }
}
