/*
 * Holds one session poll as Gson reads it: id, title, question, status, whether the current
 * delegate voted, the vote total and the options. Setters cover the poll id, question, status,
 * voted flag and options, so a poll can be changed in place. title and totalVotes have no setters.
 */
package com.gardedex.founderforum.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One poll of a session with its options; status 1 means the poll is live.
 */
public class Poll {

    @SerializedName("poll_id")
    @Expose
    private Integer pollId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * A Boolean object allows three states: true, false, or null when the key is missing. Unboxing
     * a null into a boolean throws a NullPointerException.
     */
    @SerializedName("delegate_voted")
    @Expose
    private Boolean delegateVoted;
    @SerializedName("total_votes")
    @Expose
    private Integer totalVotes;
    @SerializedName("options")
    @Expose
    private List<PollOption> options;

    public Integer getPollId() {
        return pollId;
    }

    public void setPollId(Integer pollId) {
        this.pollId = pollId;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getDelegateVoted() {
        return delegateVoted;
    }

    public void setDelegateVoted(Boolean delegateVoted) {
        this.delegateVoted = delegateVoted;
    }

    public Integer getTotalVotes() {
        return totalVotes;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public void setOptions(List<PollOption> options) {
        this.options = options;
    }
}
