/*
 * Root object that Gson parses the session list reply into. The sessions sit two levels down,
 * reached through getResponse() and then getData(), and either step can return null.
 */
package com.gardedex.founderforum.models.program_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps the session list reply under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ProgramListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ProgramListResponse response;

    public ProgramListResponse getResponse() {
        return response;
    }
}
