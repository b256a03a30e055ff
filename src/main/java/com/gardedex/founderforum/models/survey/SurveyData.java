/*
 * Gson fills questions from the "questions" array in server order; getQuestions returns null, not
 * an empty list, when the key is absent.
 */
package com.gardedex.founderforum.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The survey sent under "data": its questions.
 */
public class SurveyData {

    @SerializedName("questions")
    @Expose
    private List<SurveyQuestion> questions;

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }
}
