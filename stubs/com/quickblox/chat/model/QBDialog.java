// Stand-in for the QuickBlox SDK class com.quickblox.chat.model.QBDialog: a chat dialog as the
// chat server returns it (JSON keys below; unread_messages_count is for the session's user).
package com.quickblox.chat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBDialog implements Serializable {
    @SerializedName("_id")
    private String dialogId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private Integer type;
    @SerializedName("occupants_ids")
    private List<Integer> occupantsIds = new ArrayList<>();
    @SerializedName("photo")
    private String photo;
    @SerializedName("last_message")
    private String lastMessage;
    @SerializedName("last_message_date_sent")
    private long lastMessageDateSent;
    @SerializedName("unread_messages_count")
    private Integer unreadMessageCount = 0;
    @SerializedName("xmpp_room_jid")
    private String roomJid;

    public String getDialogId() {
        return dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return QBDialogType.parseByCode(type);
    }

    public void setType(QBDialogType type) {
        this.type = type == null ? null : type.getCode();
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    @Override
    public String toString() {
        return "QBDialog{id=" + dialogId + ", name=" + name + ", type=" + type + ", occupants=" + occupantsIds
                + ", unread=" + unreadMessageCount + "}";
    }
}
