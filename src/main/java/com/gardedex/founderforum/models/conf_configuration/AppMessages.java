package com.gardedex.founderforum.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts set by the organiser: empty-state messages of the meeting tabs and of the own sessions,
 * and the introduction shown when suggesting a meeting.
 */
public class AppMessages {

    /**
     * Each text is null when the reply omits its key, so a screen showing an empty tab has to
     * supply its own text in that case.
     */
    @SerializedName("no_received_meeting")
    @Expose
    private String noReceivedMeeting;
    @SerializedName("no_sent_meeting")
    @Expose
    private String noSentMeeting;
    @SerializedName("no_booked_meeting")
    @Expose
    private String noBookedMeeting;
    @SerializedName("no_my_event")
    @Expose
    private String noMyEvent;
    @SerializedName("meeting_intro")
    @Expose
    private String meetingIntro;

    public String getNoReceivedMeeting() {
        return noReceivedMeeting;
    }

    public String getNoSentMeeting() {
        return noSentMeeting;
    }

    public String getNoBookedMeeting() {
        return noBookedMeeting;
    }

    public String getNoMyEvent() {
        return noMyEvent;
    }

    public String getMeetingIntro() {
        return meetingIntro;
    }
}
