/*
 * Three link strings, each read by Gson from its own key. A missing key leaves the field null, and
 * the getter returns it as it is.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Social pages of the conference.
 */
public class SocialUrl {

    @SerializedName("linkedin_url")
    @Expose
    private String linkedinUrl;
    @SerializedName("youtube_url")
    @Expose
    private String youtubeUrl;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }
}
