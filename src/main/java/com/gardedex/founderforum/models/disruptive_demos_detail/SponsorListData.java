package com.gardedex.founderforum.models.disruptive_demos_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

/**
 * Detail of one disruptive demo: where it is shown and how many documents it has.
 */
public class SponsorListData {

    /**
     * Null when the detail has no location_map.
     */
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;
    /**
     * An absent count reads as null, and unboxing it into an int throws NullPointerException.
     */
    @SerializedName("document_count")
    @Expose
    private Integer documentCount;

    public LocationMap getLocationMap() {
        return locationMap;
    }

    public Integer getDocumentCount() {
        return documentCount;
    }
}
