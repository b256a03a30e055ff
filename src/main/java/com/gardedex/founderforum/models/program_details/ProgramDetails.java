/*
 * Gson builds the body of a session details reply into this object. It also builds the nested
 * LocationMap, Speaker, SessionQuestion and Poll objects from the location_map, speakers,
 * questions and polls keys. Every field is boxed or a reference, so any key the reply leaves out
 * reads back as null. The getters return the parsed lists themselves, not copies.
 */
package com.gardedex.founderforum.models.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.get_session_question.SessionQuestion;
import com.gardedex.founderforum.models.poll_list.Poll;

import java.util.List;

/**
 * Details of one session: times, place, flags and its speakers, questions and polls.
 */
public class ProgramDetails {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("place")
    @Expose
    private String place;
    /**
     * Integer rather than int, so a missing or null start_time can be told apart from 0.
     */
    @SerializedName("start_time")
    @Expose
    private Integer startTime;
    @SerializedName("end_time")
    @Expose
    private Integer endTime;
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * qa_enabled, registration_state and registration_open arrive as numbers, not booleans.
     * Callers compare the Integer values themselves and must handle null.
     */
    @SerializedName("qa_enabled")
    @Expose
    private Integer qaEnabled;
    @SerializedName("registration_state")
    @Expose
    private Integer registrationState;
    @SerializedName("registration_open")
    @Expose
    private Integer registrationOpen;
    /**
     * Null when the reply has no location_map. LocationMap is Parcelable, so it can be handed on
     * to another screen as is.
     */
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;
    @SerializedName("speakers")
    @Expose
    private List<Speaker> speakers;
    @SerializedName("questions")
    @Expose
    private List<SessionQuestion> questions;
    @SerializedName("polls")
    @Expose
    private List<Poll> polls;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace() {
        return place;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public Integer getType() {
        return type;
    }

    public Integer getQaEnabled() {
        return qaEnabled;
    }

    public Integer getRegistrationState() {
        return registrationState;
    }

    public Integer getRegistrationOpen() {
        return registrationOpen;
    }

    public LocationMap getLocationMap() {
        return locationMap;
    }

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public List<SessionQuestion> getQuestions() {
        return questions;
    }

    public List<Poll> getPolls() {
        return polls;
    }
}
