/*
 * Gson builds one object per poll answer from the keys option_id, option and votes. The id and the
 * text have setters, but the vote count can only come from parsing.
 */
package com.gardedex.founderforum.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a poll with the number of votes it received.
 */
public class PollOption {

    @SerializedName("option_id")
    @Expose
    private Integer optionId;
    @SerializedName("option")
    @Expose
    private String option;
    /**
     * Boxed Integer, so a missing votes key leaves null rather than 0, and unboxing it needs a
     * null check first.
     */
    @SerializedName("votes")
    @Expose
    private Integer votes;

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public Integer getVotes() {
        return votes;
    }
}
