// Stand-in back end: sign-in helpers, resend key, onboarding and settings (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Accounts {

    private Accounts() {
    }

    static void register(StubServer server) {
        server.open("resendLoginKey", call -> resendLoginKey(server, call));
        server.secured("registerChatUser", call -> registerChatUser(server, call));
    }

    static JsonObject delegate(StubServer server, int id) {
        for (JsonElement element : server.table("delegates")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.Failure(404, "NO_DELEGATE");
    }

    private static JsonObject okWithMessage(JsonElement data, String message) {
        JsonObject answer = StubServer.ok(data);
        answer.getAsJsonObject("response").addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Mails the login key of the conference's delegate with that email and user type. */
    private static JsonElement resendLoginKey(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        String email = call.param("email") == null ? "" : call.param("email").trim();
        String userType = call.param("user_type") == null ? "delegate" : call.param("user_type");
        for (JsonElement element : server.table("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (conferenceId.equals(text(delegate, "conference_id")) && email.equalsIgnoreCase(text(delegate, "email"))
                    && userType.equals(text(delegate, "type"))) {
                JsonObject mail = new JsonObject();
                mail.add("delegate_id", delegate.get("id"));
                mail.add("email", delegate.get("email"));
                mail.add("login_key", delegate.get("login_key"));
                server.table("login_key_mails").add(mail);
                return okWithMessage(null, "Your login key has been sent to " + text(delegate, "email") + ".");
            }
        }
        return StubServer.refused("No " + userType.replace('_', ' ') + " is registered with " + email + ".");
    }

    /** Stores every posted field (other than the ids) on the caller's own delegate record. */
    /** Gives the caller a chat account: the one already held, or the next free one of the pool. */
    private static JsonElement registerChatUser(StubServer server, StubServer.Call call) {
        JsonObject delegate = delegate(server, call.delegateId);
        if (delegate.has("can_chat") && delegate.get("can_chat").getAsInt() != 1) {
            return StubServer.refused("Chat is not available for your account.");
        }
        if (text(delegate, "chat_id").isEmpty()) {
            JsonObject free = null;
            for (JsonElement element : server.table("chat_accounts")) {
                if (!element.getAsJsonObject().has("delegate_id")) {
                    free = element.getAsJsonObject();
                    break;
                }
            }
            if (free == null) {
                return StubServer.refused("No chat account is free at the moment. Please try again later.");
            }
            free.add("delegate_id", delegate.get("id"));
            delegate.add("chat_id", free.get("chat_id"));
            delegate.add("chat_login", free.get("chat_login"));
            delegate.add("chat_password", free.get("chat_password"));
        }
        JsonObject chat = new JsonObject();
        chat.add("chat_id", delegate.get("chat_id"));
        chat.add("chat_login", delegate.get("chat_login"));
        chat.add("chat_password", delegate.get("chat_password"));
        JsonObject answer = okWithMessage(null, "Chat is now enabled for you.");
        answer.getAsJsonObject("response").add("chat_detail", chat);
        return answer;
    }
}
