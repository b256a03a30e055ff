/*
 * Top-level object that Gson parses the session details reply into. The payload sits one level
 * down under "response", so callers go through getResponse() and then getDetails(), checking each
 * for null.
 */
package com.gardedex.founderforum.models.program_details;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the session details reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ProgramDetailsModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ProgramDetailsResponse response;

    public ProgramDetailsResponse getResponse() {
        return response;
    }
}
