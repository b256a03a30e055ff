// Stand-in for the QuickBlox chat SDK class com.quickblox.chat.h (chat service with its REST
// calls): login, dialogs, history, read marks, sending and receiving private messages. Instead of
// QuickBlox's servers and XMPP it talks JSON over HTTP to the project's stub server; incoming
// messages are fetched by polling while a listener is registered.
//
// Protocol (base URL = System property "ff.api.base", default https://api.quickblox.com).
// Every request except POST /chat/session carries header "QB-Token: <token>"; a missing or unknown
// token gets 401. Errors: status >= 400 with {"errors":["message",...]} (the first message is the
// QBResponseException's message).
//   POST /chat/session  {"login":"..","password":".."}
//        -> {"token":"..","expires_at":<epoch ms>,"user":USER}   (wrong login/password -> 401)
//   GET  /chat/users?ids=1,2,3&page=1&per_page=100        -> {"items":[USER,...]} users with those ids
//   GET  /chat/dialogs?limit=100[&skip=n][&type=3]
//        -> {"items":[DIALOG,...]} dialogs the session user occupies, latest message first
//   POST /chat/dialogs  {"type":3,"name":"..","occupants_ids":[a,b]}
//        -> DIALOG; for a private dialog (type 3) the existing one of the same two occupants is returned
//   GET  /chat/messages?chat_dialog_id=ID[&skip=0][&limit=50][&sort_desc=date_sent]
//        -> {"items":[MESSAGE,...]} that dialog's messages (session user must be an occupant)
//   POST /chat/messages MESSAGE with "recipient_id" (no _id / sender_id / chat_dialog_id)
//        -> MESSAGE as stored: sender_id = session user, put in the private dialog of sender and
//           recipient (created if missing), created_at = server time in ms; the dialog's
//           last_message / last_message_date_sent are updated and the recipient's unread count +1
//   GET  /chat/messages/incoming?after=<epoch ms>
//        -> {"items":[MESSAGE,...]} messages in the session user's dialogs from other senders with
//           created_at > after, oldest first
//   PUT  /chat/messages/read {"chat_dialog_id":"ID"[,"message_ids":[..]]}
//        -> {} ; those messages (all when no ids) count as read for the session user (unread 0)
//   (The app itself also calls GET /chat/Message/unread.json with QB-Token -> {"total":<unread sum>}.)
// Shapes:
//   USER    {"id":1,"login":"..","full_name":"..","website":"<photo url>","external_user_id":"<delegate id>"}
//   DIALOG  {"_id":"..","name":"..","type":3,"occupants_ids":[1,2],"photo":"..","last_message":"..",
//            "last_message_date_sent":<s>,"unread_messages_count":0,"xmpp_room_jid":".."}
//   MESSAGE {"_id":"..","chat_dialog_id":"..","message":"text","date_sent":<s>,"sender_id":1,"recipient_id":2,
//            "markable":true,"properties":{"save_to_history":"1"},"attachments":[],"created_at":<ms>}
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.b_2;
import com.quickblox.core.e.g;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class h {
    private static final h INSTANCE = new h();
    private static final Type MESSAGES = new TypeToken<ArrayList<QBChatMessage>>() {}.getType();
    private static final Type DIALOGS = new TypeToken<ArrayList<QBDialog>>() {}.getType();

    private final DialogManager dialogManager = new DialogManager();
    // Touched on the main thread only.
    private QBUser user;
    private final Map<b_2<QBChatMessage>, Integer> listeners = new LinkedHashMap<>();
    private boolean polling;
    private long after;
    // Bumped by disconnect, so a poll of the earlier login stops.
    private int pollRound;

    public static h c() {
        return INSTANCE;
    }

    /** The dialog manager, available once logged in to chat. */
    public DialogManager j() {
        return user == null ? null : dialogManager;
    }

    /** The logged-in chat user, or null. */
    public QBUser getUser() {
        return user;
    }

    /** Creates the REST session for login/password and logs that user in to chat. */
    public void login(String login, String password, final b_2<QBUser> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        BaseService.call("POST", "/chat/session", null, body, json -> {
            JsonObject o = json.getAsJsonObject();
            BaseService.setSession(o.get("token").getAsString(), new Date(o.get("expires_at").getAsLong()));
            return BaseService.GSON.fromJson(o.get("user"), QBUser.class);
        }, new b_2<QBUser>() {
            @Override
            public void a(QBUser result, Bundle args) {
                user = result;
                callback.a(result, args);
            }

            @Override
            public void a(QBResponseException e) {
                callback.a(e);
            }
        });
    }

    public void disconnect() throws SmackException.NotConnectedException {
        if (user == null) {
            throw new SmackException.NotConnectedException("Client is not logged in to chat");
        }
        user = null;
        listeners.clear();
        polling = false;
        pollRound++;
    }

    /** Sends a private message to recipientId; the server keeps it in their dialog's history. */
    public void sendMessage(int recipientId, QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        if (user == null) {
            throw new SmackException.NotConnectedException("Client is not logged in to chat");
        }
        JsonObject body = BaseService.GSON.toJsonTree(message).getAsJsonObject();
        body.addProperty("recipient_id", recipientId);
        BaseService.call("POST", "/chat/messages", null, body, json -> null, null);
    }

    /** Delivers every incoming message from senderId to listener, on the main thread. */
    public void addMessageListener(int senderId, b_2<QBChatMessage> listener) {
        listeners.put(listener, senderId);
        if (!polling) {
            polling = true;
            after = System.currentTimeMillis();
            poll(pollRound);
        }
    }

    public void removeMessageListener(b_2<QBChatMessage> listener) {
        listeners.remove(listener);
    }

    private void poll(final int round) {
        if (round != pollRound) {
            return;
        }
        if (user == null || listeners.isEmpty()) {
            polling = false;
            return;
        }
        Map<String, String> query = new LinkedHashMap<>();
        query.put("after", String.valueOf(after));
        BaseService.call("GET", "/chat/messages/incoming", query, null, h::messages, new b_2<ArrayList<QBChatMessage>>() {
            @Override
            public void a(ArrayList<QBChatMessage> messages, Bundle args) {
                for (QBChatMessage message : messages) {
                    after = Math.max(after, message.getCreatedAt());
                    for (Map.Entry<b_2<QBChatMessage>, Integer> l : new ArrayList<>(listeners.entrySet())) {
                        if (l.getValue().equals(message.getSenderId())) {
                            l.getKey().a(message, new Bundle());
                        }
                    }
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> poll(round), 2000);
            }

            @Override
            public void a(QBResponseException e) {
                Log.w("QBChat", "incoming messages: " + e.getMessage());
                new Handler(Looper.getMainLooper()).postDelayed(() -> poll(round), 2000);
            }
        });
    }

    private static ArrayList<QBChatMessage> messages(JsonElement json) {
        return BaseService.GSON.fromJson(json.getAsJsonObject().get("items"), MESSAGES);
    }

    /** Dialogs of the session user, of the given type (null: all types). */
    public static void a(QBDialogType type, g builder, b_2<ArrayList<QBDialog>> callback) {
        Map<String, String> query = new LinkedHashMap<>(builder.getParams());
        if (type != null) {
            query.put("type", String.valueOf(type.getCode()));
        }
        BaseService.call("GET", "/chat/dialogs", query, null,
                json -> BaseService.GSON.<ArrayList<QBDialog>>fromJson(json.getAsJsonObject().get("items"), DIALOGS), callback);
    }

    /** History of a dialog. */
    public static void a(QBDialog dialog, g builder, b_2<ArrayList<QBChatMessage>> callback) {
        Map<String, String> query = new LinkedHashMap<>(builder.getParams());
        query.put("chat_dialog_id", String.valueOf(dialog.getDialogId()));
        BaseService.call("GET", "/chat/messages", query, null, h::messages, callback);
    }

    /** Marks the given messages of a dialog (all when messageIds is null) as read. */
    public static void a(String dialogId, List<String> messageIds, b_2<Void> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("chat_dialog_id", dialogId);
        if (messageIds != null) {
            JsonArray ids = new JsonArray();
            for (String id : messageIds) ids.add(id);
            body.add("message_ids", ids);
        }
        BaseService.call("PUT", "/chat/messages/read", null, body, json -> (Void) null, callback);
    }

    public static class DialogManager {
        /** Creates a dialog (a private one is reused if it exists already). */
        public void a(QBDialog dialog, b_2<QBDialog> callback) {
            JsonObject body = new JsonObject();
            body.addProperty("type", dialog.getType() == null ? QBDialogType.PRIVATE.getCode() : dialog.getType().getCode());
            body.addProperty("name", dialog.getName());
            body.add("occupants_ids", BaseService.GSON.toJsonTree(dialog.getOccupants()));
            BaseService.call("POST", "/chat/dialogs", null, body,
                    json -> BaseService.GSON.fromJson(json, QBDialog.class), callback);
        }
    }
}
