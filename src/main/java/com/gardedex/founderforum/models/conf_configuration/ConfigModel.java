/*
 * Outer envelope for the conference configuration call: Gson fills the inherited status and
 * message and parses "response" into a ConfigResponse.
 */
package com.gardedex.founderforum.models.conf_configuration;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ConfigModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConfigResponse response;


    /**
     * @return The response
     */
    public ConfigResponse getResponse() {
        return response;
    }

}
