package com.gardedex.founderforum.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <h> Model class for API responses</h>
 */
public class ApiResponse {

    /**
     * Boxed so a missing "status" reads as null instead of false; unboxing it directly can throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     *
     * @return
     * The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return true only when "status" is present and true
     */
    public boolean isSuccess() {
        return status != null && status;
    }
}
