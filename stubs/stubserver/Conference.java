// Stand-in back end, part 1: the conference configuration and signing in (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Conference {

    private Conference() {
    }

    static void register(StubServer server) {
        server.open("conferenceConfiguration", call -> configuration(server, call));
        server.open("login", call -> login(server, call));
    }

    static JsonObject conference(StubServer server, StubServer.Call call) {
        String id = call.param("conference_id");
        for (JsonElement element : server.table("conferences")) {
            JsonObject conference = element.getAsJsonObject();
            if (conference.get("id").getAsString().equals(id)) {
                return conference;
            }
        }
        throw new StubServer.Failure(404, "NO_CONFERENCE");
    }

    private static JsonElement configuration(StubServer server, StubServer.Call call) {
        JsonObject conference = conference(server, call);
        JsonObject answer = StubServer.ok(conference.get("data"));
        answer.getAsJsonObject("response").add("config", conference.get("config"));
        return answer;
    }

    /** Finds the delegate of the conference whose login key was sent and issues a token. */
    private static JsonElement login(StubServer server, StubServer.Call call) {
        String conferenceId = conference(server, call).get("id").getAsString();
        String key = call.param("key");
        for (JsonElement element : server.table("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (conferenceId.equals(delegate.get("conference_id").getAsString())
                    && key != null && key.equals(delegate.get("login_key").getAsString())) {
                JsonObject user = delegate.deepCopy();
                user.remove("login_key");
                for (String right : new String[] {"can_create_meeting_with_delegate", "can_create_meeting_with_sponsor"}) {
                    user.addProperty(right, delegate.has(right) ? delegate.get(right).getAsInt() : 0);
                }
                user.addProperty("api_token", server.issueToken(delegate.get("id").getAsInt()));
                if (call.param("device_token") != null) {
                    delegate.addProperty("token", call.param("device_token"));
                    user.addProperty("token", call.param("device_token"));
                }
                return StubServer.ok(user);
            }
        }
        return StubServer.refused("Invalid login key.");
    }
}
