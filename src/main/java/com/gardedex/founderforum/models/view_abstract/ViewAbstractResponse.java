package com.gardedex.founderforum.models.view_abstract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the documents under "data", passed on untyped to the document screen.
 */
public class ViewAbstractResponse extends ApiResponse {

    /**
     * Gson fills List<Object> with maps, lists and strings, and every number arrives as a Double.
     */
    @SerializedName("data")
    @Expose
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
