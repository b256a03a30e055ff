/*
 * Gson fills the speaker's profile fields and parses the "sessions" array with ProgramListData,
 * the same class the session list uses. Each session entry therefore has the same keys and
 * accessors as in the session list.
 */
package com.gardedex.founderforum.models.speaker_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_list.ProgramListData;

import java.util.List;

/**
 * A speaker's profile with the sessions the speaker takes part in.
 */
public class SpeakerDetail {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The "designation" key is read into post, which getPost returns.
     */
    @SerializedName("designation")
    @Expose
    private String post;
    @SerializedName("company")
    @Expose
    private String company;
    /**
     * The "image" key lands in imageUrl.
     */
    @SerializedName("image")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sessions")
    @Expose
    private List<ProgramListData> programs;

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    public String getCompany() {
        return company;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<ProgramListData> getPrograms() {
        return programs;
    }
}
