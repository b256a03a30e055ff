/*
 * Holds eight page URLs of the conference, each read by Gson from its own JSON key when the
 * configuration reply is parsed. Nothing here checks or rewrites a URL. A key missing from the
 * reply leaves its field null, and every getter returns the stored value unchanged.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Web pages of the conference opened in the app's web view; a page whose URL is null is not
 * offered.
 */
public class Cms {

    /**
     * Gson fills each field from the key named in its SerializedName, not from the field name. A
     * field can be renamed without effect, but changing a key string stops that page from being
     * parsed.
     */
    @SerializedName("venue_detail_url")
    @Expose
    private String venueDetailUrl;
    @SerializedName("partner_page_url")
    @Expose
    private String partnerPageUrl;
    @SerializedName("about_grip_url")
    @Expose
    private String aboutGripUrl;
    @SerializedName("about_app_url")
    @Expose
    private String aboutAppUrl;
    @SerializedName("about_conference_url")
    @Expose
    private String aboutConferenceUrl;
    @SerializedName("rising_stars_url")
    @Expose
    private String risingStarsUrl;
    @SerializedName("disruptive_demos_url")
    @Expose
    private String disruptiveDemosUrl;
    @SerializedName("f_factor_url")
    @Expose
    private String fFactorUrl;

    public String getVenueDetailUrl() {
        return venueDetailUrl;
    }

    public String getPartnerPageUrl() {
        return partnerPageUrl;
    }

    public String getAboutGripUrl() {
        return aboutGripUrl;
    }

    public String getAboutAppUrl() {
        return aboutAppUrl;
    }

    public String getAboutConferenceUrl() {
        return aboutConferenceUrl;
    }

    public String getRisingStarsUrl() {
        return risingStarsUrl;
    }

    public String getDisruptiveDemosUrl() {
        return disruptiveDemosUrl;
    }

    public String getFFactorUrl() {
        return fFactorUrl;
    }
}
