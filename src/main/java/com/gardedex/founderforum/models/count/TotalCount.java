/*
 * A single "total" count parsed by Gson; the Integer is null when the key is absent, so unbox with
 * care.
 */
package com.gardedex.founderforum.models.count;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalCount {

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * @return The total
     */
    public Integer getTotal() {
        return total;
    }
}
