/*
 * Carries one delegate of a grip match card as Gson reads it: profile fields, chat id, location
 * settings and two interest lists. status is the only field not read from JSON and the only one
 * with a setter, so the swipe is recorded on the same object that is shown. Every boxed field and
 * list is null when its key is missing, not 0 or empty.
 */
package com.gardedex.founderforum.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

import java.util.List;

/**
 * Delegate shown on a grip match card, with the interests that make them a potential match.
 */
public class GripMatchDelegate {

    @SerializedName("delegate_id")
    @Expose
    private Integer delegateId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Filled from the JSON key "image". Renaming the field does not change parsing, but changing
     * the annotation does.
     */
    @SerializedName("image")
    @Expose
    private String profileImage;
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    /**
     * This is the raw integer from show_location. location is a separate object and is parsed
     * whether or not this flag is set.
     */
    @SerializedName("show_location")
    @Expose
    private Integer locationEnabled;
    @SerializedName("location_map")
    @Expose
    private LocationMap location;
    @SerializedName("match_interests")
    @Expose
    private List<String> matchInterests;
    @SerializedName("grip_rtm_raw_subject_interests")
    @Expose
    private List<String> gripRtmRawSubjectInterests;
    /**
     * Swipe result set by the app: 1 for yes (right), 0 for no (left).
     */
    private Integer status;

    public Integer getDelegateId() {
        return delegateId;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Integer getChatId() {
        return chatId;
    }

    public Integer getLocationEnabled() {
        return locationEnabled;
    }

    public LocationMap getLocation() {
        return location;
    }

    public List<String> getMatchInterests() {
        return matchInterests;
    }

    public List<String> getGripRtmRawSubjectInterests() {
        return gripRtmRawSubjectInterests;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Stores any Integer as given, including null, with no range check.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
}
