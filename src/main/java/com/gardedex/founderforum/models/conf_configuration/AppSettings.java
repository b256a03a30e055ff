/*
 * Feature switches the server sends in the configuration's "app_settings" object, mapped by Gson.
 * Every field is a boxed Integer, so a key missing from the JSON leaves null rather than 0, and a
 * caller that unboxes to compare with 1 must check for null first. Nothing here limits values to 0
 * and 1; whatever integer arrives is kept. There are no setters, so the values change only when a
 * new configuration is parsed.
 */
package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("show_survey")
    @Expose
    private Integer showSurvey;
    @SerializedName("show_meeting")
    @Expose
    private Integer showMeeting;

    @SerializedName("use_gateway")
    @Expose
    private Integer useGateway;

    @SerializedName("show_delegate_profile_wizard")
    @Expose
    private Integer showDelegateProfileWizard;

    /**
     * Unlike the show, is and has flags, this key names a selection type; no set of allowed values
     * is defined in this class.
     */
    @SerializedName("meeting_selection_type")
    @Expose
    private Integer meetingSelectionType;

    @SerializedName("show_sent_received_meeting")
    @Expose
    private Integer showSentReceivedMeeting;
    @SerializedName("is_cancel_backend_meeting")
    @Expose
    private Integer isCancelBackendMeeting;

    @SerializedName("is_home_team_field_exist")
    @Expose
    private Integer isHomeTeamFieldExist;

    @SerializedName("has_sponsor_representative")
    @Expose
    private Integer hasSponsorRepresentative;

    /**
     * 1 lets delegates' last seen locations and the attendee heat map be shown.
     */
    @SerializedName("show_location")
    @Expose
    private Integer showLocation;

    public Integer getShowDelegateProfileWizard() {
        return showDelegateProfileWizard;
    }

    public Integer getMeetingSelectionType() {
        return meetingSelectionType;
    }

    public Integer getShowSentReceivedMeeting() {
        return showSentReceivedMeeting;
    }

    public Integer getIsCancelBackendMeeting() {
        return isCancelBackendMeeting;
    }

    public Integer getShowSurvey() {
        return showSurvey;
    }

    public Integer getShowMeeting() {
        return showMeeting;
    }

    /**
     * Whether to use the gateway
     *
     * @return the use_gateway flag
     */
    public Integer getUseGateway() {
        return useGateway;
    }

    /**
     * Is home team field exists
     *
     * @return the is_home_team_field_exist flag
     */
    public Integer getIsHomeTeamFieldExist() {
        return isHomeTeamFieldExist;
    }

    /**
     * Has Sponsor Representative
     *
     * @return the has_sponsor_representative flag
     */
    public Integer getHasSponsorRepresentative() {
        return hasSponsorRepresentative;
    }

    /**
     * Returns the raw value: null when "show_location" is absent, and any integer other than 1
     * passed through unchanged.
     */
    public Integer getShowLocation() {
        return showLocation;
    }
}
