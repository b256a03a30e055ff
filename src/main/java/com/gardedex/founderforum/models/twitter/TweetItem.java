/*
 * Wraps a twitter4j Status with two local UI flags, selected and checked, which start false and
 * change only through their setters.
 */
package com.gardedex.founderforum.models.twitter;

import java.io.Serializable;

import twitter4j.Status;

public class TweetItem implements Serializable {

    /**
     * Set once by the constructor; no setter replaces it.
     */
    private Status status;
    private boolean selected;
    private boolean checked;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Constructor
     *
     * @param status the tweet
     */
    public TweetItem(Status status) {
        this.status = status;
    }

    /**
     * Get status
     *
     * @return the tweet
     */
    public Status getStatus() {
        return status;
    }
}
