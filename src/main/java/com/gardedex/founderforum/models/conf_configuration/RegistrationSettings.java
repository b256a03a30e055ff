/*
 * Registration switches from the configuration's "registration" block, each a boxed Integer so an
 * absent key reads as null rather than zero.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationSettings {

    @SerializedName("in_app_registration")
    @Expose
    private Integer inAppRegistration;

    @SerializedName("register_on_grip")
    @Expose
    private Integer registerOnGrip;

    public Integer getInAppRegistration() {
        return inAppRegistration;
    }

    public Integer getRegisterOnGrip() {
        return registerOnGrip;
    }
}
