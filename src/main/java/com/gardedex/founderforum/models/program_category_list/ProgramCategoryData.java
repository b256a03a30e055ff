package com.gardedex.founderforum.models.program_category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ids of the sessions assigned to the delegate, with the version of this assignment.
 */
public class ProgramCategoryData {

    /**
     * Null when absent. Unboxing it for a comparison then throws NullPointerException.
     */
    @SerializedName("version")
    @Expose
    private Integer version;
    /**
     * Null when the key is absent. An empty array gives an empty list.
     */
    @SerializedName("session_ids")
    @Expose
    private List<Integer> sessionIds;

    public Integer getVersion() {
        return version;
    }

    public List<Integer> getSessionIds() {
        return sessionIds;
    }
}
