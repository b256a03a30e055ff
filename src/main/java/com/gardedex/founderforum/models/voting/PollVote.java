/*
 * One poll answer inside a vote submission: Gson writes pollId and optionId under "poll_id" and
 * "option_id", both held as strings whatever form the ids take.
 */
package com.gardedex.founderforum.models.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollVote {

    @SerializedName("poll_id")
    @Expose
    private String pollId;
    @SerializedName("option_id")
    @Expose
    private String optionId;

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
