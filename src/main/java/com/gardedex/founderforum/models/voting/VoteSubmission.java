/*
 * Request body for sending poll votes: callers fill the conference, session and delegate ids and
 * the list of PollVote entries through setters, and Gson writes them under snake_case keys. There
 * are no getters.
 */
package com.gardedex.founderforum.models.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteSubmission {

    @SerializedName("conference_id")
    @Expose
    private String conferenceId;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("delegate_id")
    @Expose
    private String delegateId;
    @SerializedName("vote_data")
    @Expose
    private List<PollVote> voteData = null;

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDelegateId(String delegateId) {
        this.delegateId = delegateId;
    }

    public void setVoteData(List<PollVote> voteData) {
        this.voteData = voteData;
    }
}
