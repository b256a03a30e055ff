// Stand-in back end: the chat server the QuickBlox stand-in talks to (see StubServer), with its
// protocol as documented at the top of stubs/com/quickblox/chat/h.java. Chat users are the delegates that have a chat_id (login chat_login, password
// chat_password) plus the seeded "chat_users"; dialogs and messages live in "chat_dialogs" and
// "chat_messages" (each message keeps the chat user ids that have read it in read_ids). The /chat/
// paths check the QB-Token header that POST /chat/session issued, not the Authorization token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class Chat {

    /** A chat session lasts two hours. */
    private static final long SESSION_MS = 2 * 60 * 60 * 1000L;

    private Chat() {
    }

    static void register(StubServer server) {
        server.open("/chat/session", call -> session(server, call));
        server.open("/chat/users", call -> users(server, call, user(server, call)));
        server.open("/chat/dialogs", call -> "POST".equals(call.method)
                ? createDialog(server, call, user(server, call)) : dialogs(server, call, user(server, call)));
        server.open("/chat/messages", call -> "POST".equals(call.method)
                ? send(server, call, user(server, call)) : history(server, call, user(server, call)));
        server.open("/chat/messages/incoming", call -> incoming(server, call, user(server, call)));
        server.open("/chat/messages/read", call -> read(server, call, user(server, call)));
        // QuickBlox answers this path with per-dialog counts too when chat_dialog_ids is sent.
        // This stub ignores every parameter and gives only the total over the caller's dialogs.
        server.open("/chat/Message/unread.json", call -> unread(server, user(server, call)));
    }

    // ---- conference API ----

    /** Gives the signed-in delegate a chat account (the one they have, if any) as response.chat_detail. */
    // ---- chat server ----

    /** POST /chat/session: checks login and password, issues the QB token. */
    private static JsonElement session(StubServer server, StubServer.Call call) {
        // QuickBlox creates a session only from an application id, auth key, nonce, timestamp and
        // HMAC signature. This stub checks the login and password alone and needs none of them.
        String login = call.param("login");
        if (login == null || login.isEmpty()) {
            throw new StubServer.Failure(422, "login is required");
        }
        for (JsonObject user : chatUsers(server)) {
            if (login.equals(text(user, "login")) && text(user, "password").equals(call.param("password"))) {
                JsonObject session = new JsonObject();
                session.addProperty("token", UUID.randomUUID().toString());
                session.addProperty("expires_at", System.currentTimeMillis() + SESSION_MS);
                session.addProperty("user_id", user.get("id").getAsInt());
                server.table("chat_sessions").add(session);
                JsonObject answer = new JsonObject();
                answer.add("token", session.get("token"));
                answer.add("expires_at", session.get("expires_at"));
                answer.add("user", publicUser(user));
                return answer;
            }
        }
        throw new StubServer.Failure(401, "Unauthorized");
    }

    /** The chat user id of the QB-Token the request carries (401 when missing, unknown or expired). */
    private static int user(StubServer server, StubServer.Call call) {
        String token = call.header("QB-Token");
        for (JsonElement element : server.table("chat_sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (session.get("token").getAsString().equals(token)
                    && session.get("expires_at").getAsLong() > System.currentTimeMillis()) {
                return session.get("user_id").getAsInt();
            }
        }
        throw new StubServer.Failure(401, "Token is required");
    }

    /** GET /chat/users?ids=..: the users with those ids, in page/per_page pages. */
    private static JsonElement users(StubServer server, StubServer.Call call, int me) {
        Set<Integer> ids = new HashSet<>();
        for (String id : String.valueOf(call.param("ids")).split(",")) {
            if (id.trim().matches("-?\\d+")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject user : chatUsers(server)) {
            if (ids.contains(user.get("id").getAsInt())) {
                found.add(publicUser(user));
            }
        }
        int perPage = number(call, "per_page", 10);
        int page = number(call, "page", 1);
        return items(found, (page - 1) * perPage, perPage);
    }

    /** GET /chat/dialogs: the caller's dialogs, latest message first, with the caller's unread count. */
    private static JsonElement dialogs(StubServer server, StubServer.Call call, int me) {
        String type = call.param("type");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : server.table("chat_dialogs")) {
            JsonObject dialog = element.getAsJsonObject();
            if (occupants(dialog).contains(me) && (type == null || type.equals(dialog.get("type").getAsString()))) {
                mine.add(view(server, dialog, me));
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject d) -> d.get("last_message_date_sent").getAsLong()).reversed());
        return items(new ArrayList<JsonElement>(mine), number(call, "skip", 0), number(call, "limit", 100));
    }

    /** POST /chat/dialogs: a private dialog of the caller and one other user (the existing one is reused). */
    private static JsonElement createDialog(StubServer server, StubServer.Call call, int me) {
        if (call.body == null || !call.body.has("occupants_ids")) {
            throw new StubServer.Failure(422, "occupants_ids is required");
        }
        Set<Integer> occupants = new HashSet<>();
        occupants.add(me);
        for (JsonElement id : call.body.getAsJsonArray("occupants_ids")) {
            int occupant = id.getAsInt();
            if (chatUser(server, occupant) == null) {
                throw new StubServer.Failure(404, "Occupant " + occupant + " not found");
            }
            occupants.add(occupant);
        }
        int type = call.body.has("type") ? call.body.get("type").getAsInt() : 3;
        if (type == 3 && occupants.size() != 2) {
            throw new StubServer.Failure(422, "A private dialog needs exactly one other occupant");
        }
        JsonObject dialog = type == 3 ? privateDialog(server, occupants) : null;
        if (dialog == null) {
            dialog = new JsonObject();
            dialog.addProperty("_id", "dlg-" + UUID.randomUUID().toString().substring(0, 8));
            dialog.addProperty("type", type);
            if (type != 3) {
                dialog.addProperty("name", call.param("name"));
            }
            JsonArray ids = new JsonArray();
            for (Integer id : occupants) {
                ids.add(id);
            }
            dialog.add("occupants_ids", ids);
            server.table("chat_dialogs").add(dialog);
        }
        return view(server, dialog, me);
    }

    /** GET /chat/messages: a page of a dialog's history for one of its occupants. */
    private static JsonElement history(StubServer server, StubServer.Call call, int me) {
        JsonObject dialog = occupiedDialog(server, call.param("chat_dialog_id"), me);
        List<JsonElement> messages = new ArrayList<>();
        for (JsonElement element : server.table("chat_messages")) {
            if (text(element.getAsJsonObject(), "chat_dialog_id").equals(text(dialog, "_id"))) {
                messages.add(element);
            }
        }
        Comparator<JsonElement> order = Comparator.comparingLong((JsonElement m) -> m.getAsJsonObject().get("date_sent").getAsLong())
                .thenComparingLong(m -> m.getAsJsonObject().get("created_at").getAsLong());
        // QuickBlox reads sort_desc as the name of the field to sort by. This stub ignores its
        // value: any value at all reverses the date_sent, then created_at, order.
        messages.sort(call.param("sort_desc") != null ? order.reversed() : order);
        return items(messages, number(call, "skip", 0), number(call, "limit", 100));
    }

    /** POST /chat/messages: stores a private message from the caller to recipient_id in their dialog. */
    private static JsonElement send(StubServer server, StubServer.Call call, int me) {
        String recipientParam = call.param("recipient_id");
        if (call.body == null || recipientParam == null) {
            throw new StubServer.Failure(422, "recipient_id is required");
        }
        int recipient = Integer.parseInt(recipientParam);
        if (chatUser(server, recipient) == null) {
            throw new StubServer.Failure(404, "Recipient " + recipient + " not found");
        }
        if (recipient == me) {
            throw new StubServer.Failure(422, "You cannot send a message to yourself");
        }
        String text = call.param("message");
        JsonArray attachments = call.body.has("attachments") ? call.body.getAsJsonArray("attachments") : new JsonArray();
        if ((text == null || text.trim().isEmpty()) && attachments.size() == 0) {
            throw new StubServer.Failure(422, "Message text is required");
        }
        Set<Integer> pair = new HashSet<>();
        pair.add(me);
        pair.add(recipient);
        JsonObject dialog = privateDialog(server, pair);
        if (dialog == null) {
            JsonObject request = new JsonObject();
            JsonArray ids = new JsonArray();
            ids.add(recipient);
            request.add("occupants_ids", ids);
            dialog = occupiedDialog(server, createDialog(server, new StubServer.Call("POST", call.name, call.query, request, null), me)
                    .getAsJsonObject().get("_id").getAsString(), me);
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : server.table("chat_messages")) {
            now = Math.max(now, element.getAsJsonObject().get("created_at").getAsLong() + 1);
        }
        JsonObject message = new JsonObject();
        message.addProperty("_id", "msg-" + UUID.randomUUID().toString().substring(0, 12));
        message.addProperty("chat_dialog_id", text(dialog, "_id"));
        message.addProperty("message", text);
        message.addProperty("date_sent", call.body.has("date_sent") ? call.body.get("date_sent").getAsLong() : now / 1000);
        message.addProperty("sender_id", me);
        message.addProperty("recipient_id", recipient);
        message.addProperty("markable", call.body.has("markable") && call.body.get("markable").getAsBoolean());
        message.add("properties", call.body.has("properties") ? call.body.get("properties") : new JsonObject());
        message.add("attachments", attachments);
        JsonArray readIds = new JsonArray();
        readIds.add(me);
        message.add("read_ids", readIds);
        message.addProperty("created_at", now);
        server.table("chat_messages").add(message);
        return message;
    }

    /** GET /chat/messages/incoming?after=ms: others' messages in the caller's dialogs stored after that time. */
    private static JsonElement incoming(StubServer server, StubServer.Call call, int me) {
        long after = call.param("after") == null ? 0 : Long.parseLong(call.param("after"));
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : server.table("chat_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("created_at").getAsLong() > after && message.get("sender_id").getAsInt() != me
                    && occupants(dialog(server, text(message, "chat_dialog_id"))).contains(me)) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparingLong(m -> m.getAsJsonObject().get("created_at").getAsLong()));
        return items(found, 0, found.size());
    }

    /** PUT /chat/messages/read: the dialog's messages (or those of message_ids) count as read by the caller. */
    private static JsonElement read(StubServer server, StubServer.Call call, int me) {
        JsonObject dialog = occupiedDialog(server, call.param("chat_dialog_id"), me);
        Set<String> only = null;
        if (call.body != null && call.body.has("message_ids")) {
            only = new HashSet<>();
            for (JsonElement id : call.body.getAsJsonArray("message_ids")) {
                only.add(id.getAsString());
            }
        }
        for (JsonElement element : server.table("chat_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (text(message, "chat_dialog_id").equals(text(dialog, "_id")) && (only == null || only.contains(text(message, "_id")))
                    && !readBy(message, me)) {
                message.getAsJsonArray("read_ids").add(me);
            }
        }
        return new JsonObject();
    }

    /** GET /chat/Message/unread.json: the caller's unread messages over all dialogs. */
    private static JsonElement unread(StubServer server, int me) {
        int total = 0;
        for (JsonElement element : server.table("chat_dialogs")) {
            JsonObject dialog = element.getAsJsonObject();
            if (occupants(dialog).contains(me)) {
                total += unreadCount(server, dialog, me);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", total);
        return answer;
    }

    // ---- helpers ----

    /** The seeded chat users and every delegate that has a chat account. */
    private static List<JsonObject> chatUsers(StubServer server) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : server.table("chat_users")) {
            users.add(element.getAsJsonObject());
        }
        for (JsonElement element : server.table("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (hasChat(delegate)) {
                JsonObject user = new JsonObject();
                user.addProperty("id", Integer.parseInt(text(delegate, "chat_id")));
                user.addProperty("login", text(delegate, "chat_login"));
                user.addProperty("password", text(delegate, "chat_password"));
                user.addProperty("full_name", text(delegate, "first_name") + " " + text(delegate, "last_name"));
                user.addProperty("website", text(delegate, "image"));
                user.addProperty("external_user_id", delegate.get("id").getAsString());
                users.add(user);
            }
        }
        return users;
    }

    private static boolean hasChat(JsonObject delegate) {
        String id = text(delegate, "chat_id");
        return id != null && !id.isEmpty();
    }

    private static JsonObject chatUser(StubServer server, int id) {
        for (JsonObject user : chatUsers(server)) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject dialog(StubServer server, String id) {
        for (JsonElement element : server.table("chat_dialogs")) {
            if (text(element.getAsJsonObject(), "_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject occupiedDialog(StubServer server, String id, int me) {
        JsonObject dialog = dialog(server, id);
        if (dialog == null) {
            throw new StubServer.Failure(404, "Dialog not found");
        }
        if (!occupants(dialog).contains(me)) {
            throw new StubServer.Failure(403, "You are not an occupant of this dialog");
        }
        return dialog;
    }

    private static JsonObject privateDialog(StubServer server, Set<Integer> pair) {
        for (JsonElement element : server.table("chat_dialogs")) {
            JsonObject dialog = element.getAsJsonObject();
            if (dialog.get("type").getAsInt() == 3 && new HashSet<>(occupants(dialog)).equals(pair)) {
                return dialog;
            }
        }
        return null;
    }

    private static List<Integer> occupants(JsonObject dialog) {
        List<Integer> ids = new ArrayList<>();
        if (dialog != null) {
            for (JsonElement id : dialog.getAsJsonArray("occupants_ids")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** The dialog as the caller sees it: a private one is named after the other occupant. */
    private static JsonObject view(StubServer server, JsonObject dialog, int me) {
        JsonObject out = dialog.deepCopy();
        if (dialog.get("type").getAsInt() == 3) {
            for (Integer id : occupants(dialog)) {
                JsonObject other = id == me ? null : chatUser(server, id);
                if (other != null) {
                    out.addProperty("name", text(other, "full_name"));
                    out.addProperty("photo", text(other, "website"));
                }
            }
        }
        JsonObject last = null;
        for (JsonElement element : server.table("chat_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (text(message, "chat_dialog_id").equals(text(dialog, "_id"))
                    && (last == null || message.get("date_sent").getAsLong() >= last.get("date_sent").getAsLong())) {
                last = message;
            }
        }
        out.addProperty("last_message", last == null ? null : text(last, "message"));
        out.addProperty("last_message_date_sent", last == null ? 0 : last.get("date_sent").getAsLong());
        out.addProperty("unread_messages_count", unreadCount(server, dialog, me));
        return out;
    }

    private static int unreadCount(StubServer server, JsonObject dialog, int me) {
        int count = 0;
        for (JsonElement element : server.table("chat_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (text(message, "chat_dialog_id").equals(text(dialog, "_id")) && !readBy(message, me)) {
                count++;
            }
        }
        return count;
    }

    private static boolean readBy(JsonObject message, int me) {
        for (JsonElement id : message.getAsJsonArray("read_ids")) {
            if (id.getAsInt() == me) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject items(List<JsonElement> all, int skip, int limit) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, skip); i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static int number(StubServer.Call call, String key, int fallback) {
        String value = call.param(key);
        return value == null || !value.matches("\\d+") ? fallback : Integer.parseInt(value);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
