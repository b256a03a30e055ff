package com.gardedex.founderforum.models.connect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * One page of delegates. limit is the page size and total_count the size of the whole list; both
 * are null when the reply is not paged.
 */
public class ConnectListResponse extends ApiResponse {

    /**
     * Null when "data" is missing. Example: total_count 45 with limit 20 makes three pages of 20,
     * 20 and 5.
     */
    @SerializedName("data")
    @Expose
    private List<ConnectListData> delegates;
    /**
     * This is a boxed Integer, so a missing key stays null rather than 0. Check for null before
     * unboxing.
     */
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

    public List<ConnectListData> getDelegates() {
        return delegates;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
