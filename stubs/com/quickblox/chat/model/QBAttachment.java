// Stand-in for the QuickBlox SDK class com.quickblox.chat.model.QBAttachment: a file attached to a
// chat message (type and url).
package com.quickblox.chat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QBAttachment implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
}
