/*
 * Configuration response body: it inherits status, message and isSuccess() from ApiResponse, and
 * maps "data" to ConfigData and "config" to Config.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

public class ConfigResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private ConfigData data;

    @SerializedName("config")
    @Expose
    private Config config;

    public ConfigData getData() {
        return data;
    }

    public Config getConfig() {
        return config;
    }
}
