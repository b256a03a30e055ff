/*
 * Holds the four Integer values of the config's limits object. Each is null when its key is
 * missing, so a reader must check for null before unboxing one into an int.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Limits {

    @SerializedName("int_c")
    @Expose
    private Integer intC;
    @SerializedName("int_d")
    @Expose
    private Integer intD;
    @SerializedName("int_f")
    @Expose
    private Integer intF;
    @SerializedName("int_g")
    @Expose
    private Integer intG;

    public Integer getIntC() {
        return intC;
    }

    public Integer getIntD() {
        return intD;
    }

    public Integer getIntF() {
        return intF;
    }

    public Integer getIntG() {
        return intG;
    }
}
