/*
 * One element of the participation "data" array as mapped by Gson: a name, a location and start
 * and end values.
 */
package com.gardedex.founderforum.models.attendee_participation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParticipationItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Dates arrive as JSON integers; a key absent from the payload leaves its Integer null rather
     * than zero.
     */
    @SerializedName("start_date")
    @Expose
    private Integer startDate;
    @SerializedName("end_date")
    @Expose
    private Integer endDate;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public Integer getEndDate() {
        return endDate;
    }
}
