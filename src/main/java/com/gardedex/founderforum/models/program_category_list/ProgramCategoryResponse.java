/*
 * Gson puts the "data" object of the assigned-sessions reply into a ProgramCategoryData, which
 * carries the version and the session ids.
 */
package com.gardedex.founderforum.models.program_category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Holds the assigned session data under "data".
 */
public class ProgramCategoryResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private ProgramCategoryData data;

    public ProgramCategoryData getData() {
        return data;
    }
}
