package com.gardedex.founderforum.models.get_session_question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Questions are kept in the list Gson builds, which callers sort in place.
 */
public class GetQuestionResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<SessionQuestion> questions;

    /**
     * Returns the stored list itself, so sorting it reorders the questions here too. Null when
     * "data" is missing.
     */
    public List<SessionQuestion> getQuestions() {
        return questions;
    }
}
