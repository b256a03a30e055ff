// Stand-in back end: the home screen, side menu and information pages (see StubServer).
// Owns the sessions data (seed/sessions.json: halls, speakers, sessions, the delegates' registered
// sessions) that the programme screens read too, and the home chain: versioning and updateSetting.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class HomeScreen {

    private HomeScreen() {
    }

    static void register(StubServer server) {
        server.secured("sessionList", call -> sessionList(server, call));
        server.secured("delegateAssignedSession", call -> assignedSessions(server, call));
        server.secured("versioning", call -> versioning(server, call));
        server.secured("updateSetting", call -> updateSetting(server, call));
    }

    /** The server's clock in epoch seconds: seed "clock.now" when set, else the real time. */
    static int now(StubServer server) {
        JsonElement clock = server.state.get("clock");
        if (clock != null && clock.isJsonObject() && clock.getAsJsonObject().has("now")) {
            return clock.getAsJsonObject().get("now").getAsInt();
        }
        return (int) (System.currentTimeMillis() / 1000);
    }

    static JsonObject find(StubServer server, String table, int id) {
        for (JsonElement element : server.table(table)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intParam(StubServer.Call call, String key, int fallback) {
        String value = call.param(key);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(400, "Invalid " + key);
        }
    }

    /** The registration row of a delegate ({delegate_id, version, session_ids}), created when absent. */
    static JsonObject registrations(StubServer server, int delegateId) {
        for (JsonElement element : server.table("session_registrations")) {
            if (element.getAsJsonObject().get("delegate_id").getAsInt() == delegateId) {
                return element.getAsJsonObject();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("delegate_id", delegateId);
        row.addProperty("version", 0);
        row.add("session_ids", new JsonArray());
        server.table("session_registrations").add(row);
        return row;
    }

    /** Adds or removes a session from a delegate's registered sessions; bumps its version on a change. */
    static boolean setRegistered(StubServer server, int delegateId, int sessionId, boolean on) {
        JsonObject row = registrations(server, delegateId);
        JsonArray ids = row.getAsJsonArray("session_ids");
        JsonPrimitive id = new JsonPrimitive(sessionId);
        if (ids.contains(id) == on) {
            return false;
        }
        if (on) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        row.addProperty("version", row.get("version").getAsInt() + 1);
        return true;
    }

    static boolean isRegistered(StubServer server, int delegateId, int sessionId) {
        return registrations(server, delegateId).getAsJsonArray("session_ids").contains(new JsonPrimitive(sessionId));
    }

    /** One session in the keys of the app's ProgramListData, as the caller sees it. */
    static JsonObject sessionJson(StubServer server, JsonObject session, int delegateId) {
        JsonObject out = new JsonObject();
        int id = session.get("id").getAsInt();
        out.addProperty("session_id", id);
        out.addProperty("name", session.get("name").getAsString());
        out.addProperty("description", session.get("description").getAsString());
        JsonObject hall = session.has("hall_id") ? find(server, "halls", session.get("hall_id").getAsInt()) : null;
        out.addProperty("hall_id", hall == null ? 0 : hall.get("id").getAsInt());
        out.addProperty("hall_name", hall == null ? "" : hall.get("title").getAsString());
        out.addProperty("location", hall == null ? "" : hall.get("title").getAsString());
        out.addProperty("session_day", session.get("day").getAsString());
        JsonArray speakerIds = session.getAsJsonArray("speaker_ids");
        String firstSpeaker = "";
        if (speakerIds.size() > 0) {
            JsonObject speaker = find(server, "speakers", speakerIds.get(0).getAsInt());
            firstSpeaker = speaker == null ? "" : speaker.get("name").getAsString();
        }
        out.addProperty("speaker_name", firstSpeaker);
        out.addProperty("speaker_count", speakerIds.size());
        for (String key : new String[]{"start_date", "end_date", "seat_limit", "type", "show_qna", "show_sharing",
                "show_add_to_calendar", "updated_at", "deleted", "session_order", "is_generic_session"}) {
            out.add(key, session.get(key));
        }
        out.addProperty("is_registered", isRegistered(server, delegateId, id) ? 1 : 0);
        return out;
    }

    /**
     * The conference's sessions from the given day on, changed after the given version (the newest
     * updated_at the app holds), deleted ones included so the app can drop them from its cache.
     */
    private static JsonElement sessionList(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        int day = intParam(call, "day", 1);
        int version = intParam(call, "version", 0);
        JsonArray data = new JsonArray();
        for (JsonElement element : server.table("sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (conferenceId.equals(session.get("conference_id").getAsString()) && session.get("day").getAsInt() >= day
                    && session.get("updated_at").getAsInt() > version) {
                data.add(sessionJson(server, session, call.delegateId));
            }
        }
        return StubServer.ok(data);
    }

    /** The caller's sessions: every live generic session plus the ones the caller registered for. */
    static JsonObject assignment(StubServer server, String conferenceId, int delegateId) {
        JsonObject row = registrations(server, delegateId);
        JsonArray registered = row.getAsJsonArray("session_ids");
        JsonArray ids = new JsonArray();
        for (JsonElement element : server.table("sessions")) {
            JsonObject session = element.getAsJsonObject();
            if (conferenceId.equals(session.get("conference_id").getAsString()) && session.get("deleted").getAsInt() == 0
                    && (session.get("is_generic_session").getAsInt() == 1 || registered.contains(session.get("id")))) {
                ids.add(session.get("id").getAsInt());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", row.get("version").getAsInt());
        data.add("session_ids", ids);
        return data;
    }

    private static JsonElement assignedSessions(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        return StubServer.ok(assignment(server, conferenceId, call.delegateId));
    }

    private static JsonObject settings(StubServer server, String conferenceId) {
        for (JsonElement element : server.table("home_settings")) {
            if (conferenceId.equals(element.getAsJsonObject().get("conference_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The newest updated_at in a table of the conference, else the version the settings give, else 0. */
    private static int version(StubServer server, String table, JsonObject settings, String key, String conferenceId) {
        int newest = -1;
        if (server.state.has(table)) {
            for (JsonElement element : server.table(table)) {
                JsonObject row = element.getAsJsonObject();
                if (row.has("updated_at") && (!row.has("conference_id") || conferenceId.equals(row.get("conference_id").getAsString()))) {
                    newest = Math.max(newest, row.get("updated_at").getAsInt());
                }
            }
        }
        if (newest >= 0) {
            return newest;
        }
        return settings.has(key) ? settings.get(key).getAsInt() : 0;
    }

    /** The server time and the versions of each list, so the app knows what to fetch again. */
    private static JsonElement versioning(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        JsonObject settings = settings(server, conferenceId);
        JsonObject data = new JsonObject();
        data.addProperty("current_time", now(server));
        data.addProperty("program_version", version(server, "sessions", settings, "program_version", conferenceId));
        data.addProperty("speaker_version", version(server, "speakers", settings, "speaker_version", conferenceId));
        data.addProperty("sponsor_version", version(server, "sponsors", settings, "sponsor_version", conferenceId));
        data.addProperty("mentor_version", version(server, "mentors", settings, "mentor_version", conferenceId));
        data.addProperty("rising_star_version", version(server, "rising_stars", settings, "rising_star_version", conferenceId));
        data.addProperty("disruptive_demos_version", version(server, "demos", settings, "disruptive_demos_version", conferenceId));
        data.addProperty("f_factor_version", version(server, "f_factors", settings, "f_factor_version", conferenceId));
        data.addProperty("category_version", registrations(server, call.delegateId).get("version").getAsInt());
        data.addProperty("is_rising_star_exist", settings.has("rising_stars") ? settings.get("rising_stars").getAsInt() : 0);
        JsonObject match = new JsonObject();
        match.addProperty("status", settings.has("match_status") ? settings.get("match_status").getAsInt() : 0);
        data.add("match", match);
        return StubServer.ok(data);
    }

    /** Stores the caller's push token and channel id; answers with the caller's delegate record. */
    private static JsonElement updateSetting(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        if (call.param("delegate_id") != null && intParam(call, "delegate_id", 0) != call.delegateId) {
            return StubServer.refused("Invalid delegate.");
        }
        JsonObject delegate = find(server, "delegates", call.delegateId);
        if (delegate == null || !conferenceId.equals(delegate.get("conference_id").getAsString())) {
            return StubServer.refused("DELEGATE_INACTIVE");
        }
        if (call.param("device_type") != null) {
            delegate.addProperty("device_type", call.param("device_type"));
        }
        if (call.param("token") != null) {
            delegate.addProperty("token", call.param("token"));
        }
        if (call.param("ua_apid") != null) {
            delegate.addProperty("ua_apid", call.param("ua_apid"));
        }
        boolean saved = delegate.has("token") && !delegate.get("token").getAsString().isEmpty()
                || delegate.has("ua_apid") && !delegate.get("ua_apid").getAsString().isEmpty();
        delegate.addProperty("is_token_saved", saved ? 1 : 0);
        JsonObject user = delegate.deepCopy();
        user.remove("login_key");
        return StubServer.ok(user);
    }
}
