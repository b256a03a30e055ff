/*
 * Gson turns the "data" array into RecommendationField objects in reply order. A form built by
 * iterating the list therefore keeps the server's field order.
 */
package com.gardedex.founderforum.models.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the form fields under "data".
 */
public class RecommendationsResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<RecommendationField> data;

    public List<RecommendationField> getData() {
        return data;
    }
}
