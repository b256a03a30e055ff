package com.gardedex.founderforum.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One grip match card. answer is "yes" when the other delegate already said yes to the current
 * one, so a right swipe makes a mutual match.
 */
public class GripMatchAnswer {

    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("delegate_data")
    @Expose
    private GripMatchDelegate delegateData;

    /**
     * Compare with "yes" using equals. Null or any other value means no earlier yes.
     */
    public String getAnswer() {
        return answer;
    }

    public GripMatchDelegate getDelegateData() {
        return delegateData;
    }

    /**
     * @return the name of the matched delegate
     */
    public String getName() {
        // Throws NullPointerException when delegate_data is missing, since delegateData is used
        // without a check.
        return delegateData.getName();
    }
}
