/*
 * Groups the config block's three strings with its three nested objects (limits, grip_settings and
 * values), each parsed into its own class. A nested object missing from the reply makes its getter
 * return null, so a reader must check it before reaching into it.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "config" block of the configuration reply, read by FFBaseActivity's config getters.
 */
public class Config {

    @SerializedName("text_d")
    @Expose
    private String textD;
    @SerializedName("text_e")
    @Expose
    private String textE;
    @SerializedName("text_f")
    @Expose
    private String textF;
    /**
     * Parsed into Limits; null when the reply has no limits object.
     */
    @SerializedName("limits")
    @Expose
    private Limits limits;
    @SerializedName("grip_settings")
    @Expose
    private GripSettings gripSettings;
    @SerializedName("values")
    @Expose
    private ConfigValues values;

    public String getTextD() {
        return textD;
    }

    public String getTextE() {
        return textE;
    }

    public String getTextF() {
        return textF;
    }

    public Limits getLimits() {
        return limits;
    }

    public GripSettings getGripSettings() {
        return gripSettings;
    }

    public ConfigValues getValues() {
        return values;
    }
}
