// Stand-in for the QuickBlox SDK class com.quickblox.users.model.QBUser: a chat user as the chat
// server returns it (JSON keys below).
package com.quickblox.users.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QBUser implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("login")
    private String login;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("website")
    private String website;
    @SerializedName("external_user_id")
    private String externalId;

    public Integer getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getWebsite() {
        return website;
    }

    public String getExternalId() {
        return externalId;
    }
}
