/*
 * Gson fills one speaker per entry of the session's speakers array. The class is
 * java.io.Serializable, so a Speaker can be put into an Intent or Bundle as a Serializable extra.
 * All its fields are Integer or String, which keeps that serialization working.
 */
package com.gardedex.founderforum.models.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A speaker of a session as listed in the session details.
 */
public class Speaker implements java.io.Serializable {

    @SerializedName("speaker_id")
    @Expose
    private Integer speakerId;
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
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getSpeakerId() {
        return speakerId;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters exist for name, designation, description and image, but not for speakerId or
     * company, which only Gson sets.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
