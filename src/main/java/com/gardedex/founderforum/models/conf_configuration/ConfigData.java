/*
 * Body of the configuration response, mapped by Gson from "data": it groups the AppSettings
 * switches, registration switches, several URLs, beacon identifiers, social and CMS blocks, app
 * messages and a list of map files. Nested objects stay null when their key is absent, so a
 * chained call such as getAppSettings().getShowSurvey() needs a null check at each step. The class
 * has only getters; it is filled by parsing and not changed afterwards.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigData {

    @SerializedName("app_settings")
    @Expose
    private AppSettings appSettings;

    @SerializedName("registration")
    @Expose
    private RegistrationSettings registration;

    @SerializedName("facebook_feed_url")
    @Expose
    private String facebookFeedUrl;

    @SerializedName("help_desk_url")
    @Expose
    private String helpDeskUrl;

    /**
     * The beacon UUID and major are kept as the strings sent; no conversion into numbers or UUID
     * objects happens here.
     */
    @SerializedName("beacon_uuid")
    @Expose
    private String beaconUuid;

    @SerializedName("beacon_major")
    @Expose
    private String beaconMajor;

    @SerializedName("heat_map_url")
    @Expose
    private String heatMapUrl;

    /**
     * The "twitter" key maps to a SocialLinks object holding share and tags strings.
     */
    @SerializedName("twitter")
    @Expose
    private SocialLinks twitter;

    /**
     * A single string, separate from the mapData list of MapFile entries below.
     */
    @SerializedName("map")
    @Expose
    private String map;

    @SerializedName("onboard_journey")
    @Expose
    private String onboardJourney;

    /**
     * Each element wraps one "file" string; the list is null when the key is missing and empty
     * when sent as [].
     */
    @SerializedName("map_data")
    @Expose
    private List<MapFile> mapData;

    @SerializedName("cms")
    @Expose
    private Cms cms;
    @SerializedName("app_messages")
    @Expose
    private AppMessages appMessages;

    @SerializedName("dinner_url")
    @Expose
    private String dinnerUrl;

    @SerializedName("drink_url")
    @Expose
    private String drinkUrl;

    @SerializedName("social_url")
    @Expose
    private SocialUrl socialUrl;
    @SerializedName("survey_url")
    @Expose
    private String surveyUrl;

    public SocialUrl getSocialUrl() {
        return socialUrl;
    }

    public Cms getCms() {
        return cms;
    }

    public AppMessages getAppMessages() {
        return appMessages;
    }

    public String getDinnerUrl() {
        return dinnerUrl;
    }

    public String getDrinkUrl() {
        return drinkUrl;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    /**
     * Return app settings model
     *
     * @return app settings model
     */

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public RegistrationSettings getRegistration() {
        return registration;
    }

    public String getFacebookFeedUrl() {
        return facebookFeedUrl;
    }

    public String getHelpDeskUrl() {
        return helpDeskUrl;
    }

    public String getHeatMapUrl() {
        return heatMapUrl;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public String getBeaconMajor() {
        return beaconMajor;
    }

    public SocialLinks getTwitter() {
        return twitter;
    }

    public String getMap() {
        return map;
    }

    public String getOnboardJourney() {
        return onboardJourney;
    }

    public List<MapFile> getMapData() {
        return mapData;
    }
}
