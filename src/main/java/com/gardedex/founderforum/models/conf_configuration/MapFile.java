/*
 * One entry of the configuration's "map_data" list, holding a single "file" string that is null if
 * the key is missing.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapFile {

    @Expose
    @SerializedName("file")
    private String file;

    public String getFile() {
        return file;
    }
}
