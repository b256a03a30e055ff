/*
 * Holds the six strings of the config's values object, value_a to value_f, each copied by Gson
 * from the key of the same name. A key absent from the reply leaves its field null, and no getter
 * supplies a default.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigValues {

    @SerializedName("value_a")
    @Expose
    private String valueA;
    @SerializedName("value_b")
    @Expose
    private String valueB;
    @SerializedName("value_c")
    @Expose
    private String valueC;
    @SerializedName("value_d")
    @Expose
    private String valueD;
    @SerializedName("value_e")
    @Expose
    private String valueE;
    @SerializedName("value_f")
    @Expose
    private String valueF;

    public String getValueA() {
        return valueA;
    }

    public String getValueB() {
        return valueB;
    }

    public String getValueC() {
        return valueC;
    }

    public String getValueD() {
        return valueD;
    }

    public String getValueE() {
        return valueE;
    }

    public String getValueF() {
        return valueF;
    }
}
