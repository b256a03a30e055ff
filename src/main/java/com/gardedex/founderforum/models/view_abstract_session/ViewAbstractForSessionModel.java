/*
 * Top level of a session documents reply; callers reach the items through getResponse and then
 * getData, and either call returns null when its key is missing from the JSON.
 */
package com.gardedex.founderforum.models.view_abstract_session;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

/**
 * Wraps one page of session documents under the "response" key.
 */
@SuppressLint("ParcelCreator")
public class ViewAbstractForSessionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private AbstractResponse response;

    public AbstractResponse getResponse() {
        return response;
    }
}
