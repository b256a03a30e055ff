/*
 * Carries the data object of the delegate detail reply, filled by Gson and read through getters.
 * Apart from favourite, which has a setter, the fields keep the values parsed from the reply. The
 * Integer flags and counts are boxed, so a key missing from the reply reads back as null, not 0.
 * The location_map key becomes a LocationMap object, or null when absent.
 */
package com.gardedex.founderforum.models.connect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

/**
 * Profile of another delegate as seen by the current one: chat state (chat_status 1 means chat
 * is accepted), sessions in their schedule, whether they are a favourite and where they were last
 * seen.
 */
public class ConnectDetailData {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The JSON key description is stored as bio, so the getter name and the reply key differ.
     */
    @SerializedName("description")
    @Expose
    private String bio;
    /**
     * Read from the interests key into a single string, not a list.
     */
    @SerializedName("interests")
    @Expose
    private String interest;
    /**
     * The image key fills profileImage, while the separate image_url key is kept in imageUrl.
     */
    @SerializedName("image")
    @Expose
    private String profileImage;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    @SerializedName("chat_status")
    @Expose
    private Integer chatStatus;
    @SerializedName("schedule_count")
    @Expose
    private Integer scheduleCount;
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("speaker_id")
    @Expose
    private Integer speakerId;
    @SerializedName("show_location")
    @Expose
    private Integer showLocation;
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    public String getInterest() {
        return interest;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getChatId() {
        return chatId;
    }

    public Integer getChatStatus() {
        return chatStatus;
    }

    public Integer getScheduleCount() {
        return scheduleCount;
    }

    public Integer getFavourite() {
        return favourite;
    }

    /**
     * This is the only setter here. Favourite is the one field that can be changed after parsing,
     * so code holding this object can update it in place without a new reply.
     */
    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public Integer getSpeakerId() {
        return speakerId;
    }

    public Integer getShowLocation() {
        return showLocation;
    }

    public LocationMap getLocationMap() {
        return locationMap;
    }
}
