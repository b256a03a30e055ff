/*
 * Inner participation payload: it inherits status, message and isSuccess() from ApiResponse and
 * maps the "data" array to items.
 */
package com.gardedex.founderforum.models.attendee_participation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

public class ParticipationList extends ApiResponse{
    @SerializedName("data")
    @Expose
    private List<ParticipationItem> items;

    public List<ParticipationItem> getItems() {
        return items;
    }
}
