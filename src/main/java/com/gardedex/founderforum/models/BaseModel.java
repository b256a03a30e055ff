/*
 * Gson-mapped base for the app's top-level response envelopes: it reads the shared "status",
 * "message" and "messages" keys, and each subclass adds its own "response" object on top.
 */
package com.gardedex.founderforum.models;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class BaseModel extends com.kelltontech.model.BaseModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Messages declares no fields, so no content under "messages" is kept; without the key the
     * field stays null.
     */
    @SerializedName("messages")
    @Expose
    private Messages messages = null;

    /**
     * @return The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    public class Messages {
    }

}
