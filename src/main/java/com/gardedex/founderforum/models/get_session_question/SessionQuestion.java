package com.gardedex.founderforum.models.get_session_question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question asked in a session, with its like count and whether the current delegate already
 * liked it.
 */
public class SessionQuestion {

    @SerializedName("question_id")
    @Expose
    private Integer id;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * Null when like_count is absent, so unbox only after a null check.
     */
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    /**
     * Primitive boolean, so a missing is_liked reads as false, while the Integer fields stay null.
     */
    @SerializedName("is_liked")
    @Expose
    private boolean liked;
    @SerializedName("created_at")
    @Expose
    private Integer createdAt;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }
}
