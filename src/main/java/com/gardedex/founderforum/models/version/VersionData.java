/*
 * Gson-mapped contents of the versioning reply: the server's current time, one version number per
 * content list (program, speaker, sponsor, mentor, rising star, disruptive demos, f_factor,
 * category), a rising-star flag and the match state. Every field is a boxed Integer or an object,
 * so a key the server leaves out reads back as null rather than zero, and a caller that unboxes
 * one has to check for null first.
 */
package com.gardedex.founderforum.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's current time, the data versions of each list and the grip match state.
 */
public class VersionData {

    @SerializedName("current_time")
    @Expose
    private Integer currentTime;
    @SerializedName("program_version")
    @Expose
    private Integer programVersion;
    @SerializedName("speaker_version")
    @Expose
    private Integer speakerVersion;
    @SerializedName("sponsor_version")
    @Expose
    private Integer sponsorVersion;
    @SerializedName("mentor_version")
    @Expose
    private Integer mentorVersion;
    @SerializedName("rising_star_version")
    @Expose
    private Integer risingStarVersion;
    @SerializedName("disruptive_demos_version")
    @Expose
    private Integer disruptiveDemosVersion;
    @SerializedName("f_factor_version")
    @Expose
    private Integer fFactorVersion;
    @SerializedName("category_version")
    @Expose
    private Integer categoryVersion;
    /**
     * Read from "is_rising_star_exist" as an Integer rather than a boolean, so Gson expects a JSON
     * number for this key.
     */
    @SerializedName("is_rising_star_exist")
    @Expose
    private Integer risingStarExist;
    /**
     * Nested object read through VersionMatch; null if the reply has no "match" key.
     */
    @SerializedName("match")
    @Expose
    private VersionMatch match;

    public Integer getCurrentTime() {
        return currentTime;
    }

    public Integer getProgramVersion() {
        return programVersion;
    }

    public Integer getSpeakerVersion() {
        return speakerVersion;
    }

    public Integer getSponsorVersion() {
        return sponsorVersion;
    }

    public Integer getMentorVersion() {
        return mentorVersion;
    }

    public Integer getRisingStarVersion() {
        return risingStarVersion;
    }

    public Integer getDisruptiveDemosVersion() {
        return disruptiveDemosVersion;
    }

    public Integer getFFactorVersion() {
        return fFactorVersion;
    }

    public Integer getCategoryVersion() {
        return categoryVersion;
    }

    public Integer getRisingStarExist() {
        return risingStarExist;
    }

    public VersionMatch getMatch() {
        return match;
    }
}
