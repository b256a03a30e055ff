/*
 * The configuration's "twitter" object: share and tags strings mapped by Gson and exposed
 * read-only.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinks {

    @SerializedName("share")
    @Expose
    private String share;

    @SerializedName("tags")
    @Expose
    private String tags;

    public String getTags() {
        return tags;
    }

    public String getShare() {
        return share;
    }
}
