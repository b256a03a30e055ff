// Stand-in for the QuickBlox SDK class com.quickblox.chat.model.QBChatMessage: a chat message as
// sent to and returned by the chat server (JSON keys below; date_sent in seconds, created_at is
// the server's store time in milliseconds).
package com.quickblox.chat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBChatMessage implements Serializable {
    @SerializedName("_id")
    private String id;
    @SerializedName("chat_dialog_id")
    private String dialogId;
    @SerializedName("message")
    private String body;
    @SerializedName("date_sent")
    private long dateSent;
    @SerializedName("sender_id")
    private Integer senderId;
    @SerializedName("recipient_id")
    private Integer recipientId;
    @SerializedName("markable")
    private boolean markable;
    @SerializedName("properties")
    private Map<String, String> properties = new HashMap<>();
    @SerializedName("attachments")
    private List<QBAttachment> attachments = new ArrayList<>();
    @SerializedName("created_at")
    private long createdAt;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return "QBChatMessage{id=" + id + ", dialog=" + dialogId + ", sender=" + senderId + ", body=" + body
                + ", dateSent=" + dateSent + "}";
    }
}
