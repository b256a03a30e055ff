package com.gardedex.founderforum.models.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

/**
 * Holds the session details under "data"; null if the key is missing.
 */
public class ProgramDetailsResponse extends ApiResponse {

    /**
     * Gson fills this from the JSON key "data", whatever the field is named.
     */
    @SerializedName("data")
    @Expose
    private ProgramDetails details;

    public ProgramDetails getDetails() {
        return details;
    }
}
