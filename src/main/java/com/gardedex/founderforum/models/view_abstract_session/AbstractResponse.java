/*
 * Middle level of the session documents reply: Gson builds one AbstractItem per element of "data"
 * and keeps server order; getData is null when the key is absent.
 */
package com.gardedex.founderforum.models.view_abstract_session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.ApiResponse;

import java.util.List;

/**
 * Holds the session's documents under "data".
 */
public class AbstractResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private List<AbstractItem> data;

    public List<AbstractItem> getData() {
        return data;
    }
}
