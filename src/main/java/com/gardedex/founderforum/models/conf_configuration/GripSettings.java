/*
 * Holds the grip_settings object of the config: one string and three Integer values. These are
 * boxed, so a missing key reads back as null rather than 0, and unboxing such a getter's result
 * into an int throws NullPointerException.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GripSettings {

    @SerializedName("text_bd")
    @Expose
    private String textBD;
    @SerializedName("register_on_grip")
    @Expose
    private Integer registerOnGrip;
    @SerializedName("flag_a")
    @Expose
    private Integer flagA;
    @SerializedName("flag_b")
    @Expose
    private Integer flagB;

    public String getTextBD() {
        return textBD;
    }

    public Integer getRegisterOnGrip() {
        return registerOnGrip;
    }

    public Integer getFlagA() {
        return flagA;
    }

    public Integer getFlagB() {
        return flagB;
    }
}
