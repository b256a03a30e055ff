// Stand-in back end: programme, session detail, Q\&A, polls and speakers (see StubServer).
// Reads the sessions data (halls, speakers, sessions, session_registrations; see HomeScreen) and
// its own seed/programme.json (speaker_profiles, hall_maps, session_questions, session_polls,
// poll_votes, session_ratings, session_documents); stores what the delegates post.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Programme {

    /** entity_type of getDocuments for a session's abstracts (1 rising star, 2 sponsor, 3 demo). */
    static final int SESSION_DOCUMENTS = 4;

    private Programme() {
    }

    static void register(StubServer server) {
        server.secured("sessionDetail", call -> sessionDetail(server, call));
        server.secured("sessionRating", call -> rate(server, call));
        server.secured("sessionRegistration", call -> registration(server, call));
        server.secured("sessionQuestion", call -> questionList(server, call));
        server.secured("postSessionQuestion", call -> postQuestion(server, call));
        server.secured("likeSessionQuestion", call -> likeQuestion(server, call));
        server.secured("listSessionPoll", call -> pollList(server, call));
        server.secured("pollVote", call -> vote(server, call));
        server.secured("speakerDetail", call -> speakerDetail(server, call));
        server.secured("attendeeParticipation", call -> attendeeParticipation(server, call));
        server.secured("speakerParticipation", call -> speakerParticipation(server, call));
        server.secured("getDocuments", call -> documents(server, call));
    }

    // ---- helpers

    private static Integer intParam(StubServer.Call call, String key) {
        String value = call.param(key);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(400, "Invalid " + key);
        }
    }

    private static String conferenceId(StubServer server, StubServer.Call call) {
        return Conference.conference(server, call).get("id").getAsString();
    }

    private static JsonObject find(StubServer server, String table, String key, Integer id) {
        if (id != null) {
            for (JsonElement element : server.table(table)) {
                JsonObject row = element.getAsJsonObject();
                if (row.has(key) && row.get(key).getAsInt() == id) {
                    return row;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> rows(StubServer server, String table, String key, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsInt() == id) {
                out.add(row);
            }
        }
        return out;
    }

    /** A live session of the caller's conference, or null. */
    private static JsonObject session(StubServer server, String conferenceId, Integer sessionId) {
        JsonObject session = find(server, "sessions", "id", sessionId);
        if (session == null || !conferenceId.equals(session.get("conference_id").getAsString())
                || session.get("deleted").getAsInt() != 0) {
            return null;
        }
        return session;
    }

    /** A delegate_id sent in the body must be the signed-in delegate's own. */
    private static boolean ownDelegate(StubServer.Call call) {
        Integer sent = intParam(call, "delegate_id");
        return sent == null || sent.intValue() == call.delegateId.intValue();
    }

    /** The caller's registration row {delegate_id, version, session_ids}, created when absent. */
    private static JsonObject registrations(StubServer server, int delegateId) {
        JsonObject row = find(server, "session_registrations", "delegate_id", delegateId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("delegate_id", delegateId);
            row.addProperty("version", 0);
            row.add("session_ids", new JsonArray());
            server.table("session_registrations").add(row);
        }
        return row;
    }

    private static boolean registered(StubServer server, int delegateId, int sessionId) {
        return registrations(server, delegateId).getAsJsonArray("session_ids").contains(new JsonPrimitive(sessionId));
    }

    private static int seatsTaken(StubServer server, int sessionId) {
        int taken = 0;
        for (JsonElement element : server.table("session_registrations")) {
            if (element.getAsJsonObject().getAsJsonArray("session_ids").contains(new JsonPrimitive(sessionId))) {
                taken++;
            }
        }
        return taken;
    }

    /** Registration is open for a non-generic session with a seat limit and a free seat. */
    private static boolean registrationOpen(StubServer server, JsonObject session) {
        int limit = session.get("seat_limit").getAsInt();
        return session.get("is_generic_session").getAsInt() == 0 && limit > 0
                && seatsTaken(server, session.get("id").getAsInt()) < limit;
    }

    private static String hallTitle(StubServer server, JsonObject session) {
        JsonObject hall = session.has("hall_id") ? find(server, "halls", "id", session.get("hall_id").getAsInt()) : null;
        return hall == null ? "" : hall.get("title").getAsString();
    }

    private static JsonObject speakerJson(StubServer server, JsonObject speaker) {
        JsonObject out = new JsonObject();
        int id = speaker.get("id").getAsInt();
        out.addProperty("speaker_id", id);
        out.add("name", speaker.get("name"));
        out.add("designation", speaker.get("designation"));
        out.add("company", speaker.get("company"));
        JsonObject profile = find(server, "speaker_profiles", "speaker_id", id);
        out.addProperty("description", profile == null ? "" : profile.get("description").getAsString());
        if (speaker.has("image")) {
            out.add("image", speaker.get("image"));
        }
        return out;
    }

    private static JsonArray speakersOf(StubServer server, JsonObject session) {
        JsonArray out = new JsonArray();
        for (JsonElement id : session.getAsJsonArray("speaker_ids")) {
            JsonObject speaker = find(server, "speakers", "id", id.getAsInt());
            if (speaker != null) {
                out.add(speakerJson(server, speaker));
            }
        }
        return out;
    }

    /** Sessions (live, of the conference) sorted by start, in the ProgramListData keys. */
    private static JsonArray sessionList(StubServer server, String conferenceId, List<JsonObject> sessions) {
        sessions.sort(Comparator.comparingInt(s -> s.get("start_date").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject session : sessions) {
            JsonObject item = new JsonObject();
            item.add("session_id", session.get("id"));
            item.add("name", session.get("name"));
            item.add("description", session.get("description"));
            item.addProperty("location", hallTitle(server, session));
            item.addProperty("hall_name", hallTitle(server, session));
            item.add("hall_id", session.get("hall_id"));
            item.add("start_date", session.get("start_date"));
            item.add("end_date", session.get("end_date"));
            item.add("type", session.get("type"));
            item.add("session_order", session.get("session_order"));
            out.add(item);
        }
        return out;
    }

    // ---- session detail, rating, registration

    private static JsonElement sessionDetail(StubServer server, StubServer.Call call) {
        String conferenceId = conferenceId(server, call);
        JsonObject session = session(server, conferenceId, intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        int id = session.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.add("title", session.get("name"));
        data.add("description", session.get("description"));
        data.addProperty("place", hallTitle(server, session));
        data.add("start_time", session.get("start_date"));
        data.add("end_time", session.get("end_date"));
        data.add("type", session.get("type"));
        data.add("qa_enabled", session.get("show_qna"));
        data.addProperty("registration_state", registered(server, call.delegateId, id) ? 1 : 0);
        data.addProperty("registration_open", registrationOpen(server, session) ? 1 : 0);
        JsonObject map = session.has("hall_id") ? find(server, "hall_maps", "hall_id", session.get("hall_id").getAsInt()) : null;
        if (map != null) {
            JsonObject locationMap = map.deepCopy();
            locationMap.remove("hall_id");
            data.add("location_map", locationMap);
        }
        data.add("speakers", speakersOf(server, session));
        // the two newest questions, as a preview of the Q&A
        JsonArray questions = questions(server, id, call.delegateId);
        JsonArray preview = new JsonArray();
        for (int i = questions.size() - 1; i >= 0 && preview.size() < 2; i--) {
            preview.add(questions.get(i));
        }
        data.add("questions", preview);
        data.add("polls", polls(server, id, call.delegateId));
        return StubServer.ok(data);
    }

    /** A rating from 1 to 5, only for a session on the caller's schedule; a second one replaces the first. */
    private static JsonElement rate(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceIdOrDefault(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        if (!ownDelegate(call)) {
            return StubServer.refused("Invalid delegate.");
        }
        Integer rating = intParam(call, "rating");
        if (rating == null || rating < 1 || rating > 5) {
            return StubServer.refused("Please choose a rating from 1 to 5.");
        }
        int id = session.get("id").getAsInt();
        if (session.get("is_generic_session").getAsInt() == 0 && !registered(server, call.delegateId, id)) {
            return StubServer.refused("You can rate only sessions on your schedule.");
        }
        JsonObject row = null;
        for (JsonObject r : rows(server, "session_ratings", "session_id", id)) {
            if (r.get("delegate_id").getAsInt() == call.delegateId) {
                row = r;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("session_id", id);
            row.addProperty("delegate_id", call.delegateId);
            server.table("session_ratings").add(row);
        }
        row.addProperty("rating", rating);
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message", "Thank you for rating this session.");
        return answer;
    }

    /** The rating body carries no conference_id: the session's own conference is used then. */
    private static String conferenceIdOrDefault(StubServer server, StubServer.Call call) {
        if (call.param("conference_id") != null) {
            return conferenceId(server, call);
        }
        JsonObject session = find(server, "sessions", "id", intParam(call, "session_id"));
        return session == null ? "" : session.get("conference_id").getAsString();
    }

    /** operation "register" takes a free seat, "unregister" gives it back; the delegate's version moves on. */
    private static JsonElement registration(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceId(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        if (!ownDelegate(call)) {
            return StubServer.refused("Invalid delegate.");
        }
        int id = session.get("id").getAsInt();
        JsonObject row = registrations(server, call.delegateId);
        JsonArray ids = row.getAsJsonArray("session_ids");
        String operation = call.param("operation");
        String message;
        if ("register".equals(operation)) {
            if (ids.contains(new JsonPrimitive(id))) {
                return StubServer.refused("You are already registered for this session.");
            }
            if (!registrationOpen(server, session)) {
                return StubServer.refused("Registration for this session is closed.");
            }
            ids.add(id);
            message = "You are registered for " + session.get("name").getAsString() + ".";
        } else if ("unregister".equals(operation)) {
            if (!ids.remove(new JsonPrimitive(id))) {
                return StubServer.refused("You are not registered for this session.");
            }
            message = "You have withdrawn from " + session.get("name").getAsString() + ".";
        } else {
            return StubServer.refused("Unknown operation.");
        }
        row.addProperty("version", row.get("version").getAsInt() + 1);
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message", message);
        return answer;
    }

    // ---- questions

    /** The session's questions, oldest first, with their like counts as the caller sees them. */
    private static JsonArray questions(StubServer server, int sessionId, int delegateId) {
        JsonArray out = new JsonArray();
        for (JsonObject q : rows(server, "session_questions", "session_id", sessionId)) {
            JsonArray likes = q.getAsJsonArray("liked_by");
            JsonObject item = new JsonObject();
            item.add("question_id", q.get("question_id"));
            item.add("question", q.get("question"));
            item.addProperty("like_count", likes.size());
            item.addProperty("is_liked", likes.contains(new JsonPrimitive(delegateId)));
            item.add("created_at", q.get("created_at"));
            out.add(item);
        }
        return out;
    }

    private static JsonElement questionList(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceId(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        return StubServer.ok(questions(server, session.get("id").getAsInt(), call.delegateId));
    }

    private static JsonElement postQuestion(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceId(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        if (!ownDelegate(call)) {
            return StubServer.refused("Invalid delegate.");
        }
        if (session.get("show_qna").getAsInt() != 1) {
            return StubServer.refused("Q&A is not open for this session.");
        }
        String text = call.param("question") == null ? "" : call.param("question").trim();
        if (text.isEmpty()) {
            return StubServer.refused("Please type your question.");
        }
        if (text.length() > 140) {
            return StubServer.refused("A question can be at most 140 characters.");
        }
        int next = 1;
        for (JsonElement element : server.table("session_questions")) {
            next = Math.max(next, element.getAsJsonObject().get("question_id").getAsInt() + 1);
        }
        JsonObject q = new JsonObject();
        q.addProperty("question_id", next);
        q.add("session_id", session.get("id"));
        q.addProperty("delegate_id", call.delegateId);
        q.addProperty("question", text);
        q.addProperty("created_at", (int) (System.currentTimeMillis() / 1000));
        q.add("liked_by", new JsonArray());
        server.table("session_questions").add(q);
        return StubServer.ok(null);
    }

    /** One like per delegate and question; own questions cannot be liked. */
    private static JsonElement likeQuestion(StubServer server, StubServer.Call call) {
        JsonObject q = find(server, "session_questions", "question_id", intParam(call, "question_id"));
        if (q == null || session(server, conferenceId(server, call), q.get("session_id").getAsInt()) == null) {
            return StubServer.refused("Question not found.");
        }
        if (!ownDelegate(call)) {
            return StubServer.refused("Invalid delegate.");
        }
        if (q.get("delegate_id").getAsInt() == call.delegateId) {
            return StubServer.refused("You cannot like your own question.");
        }
        JsonArray likes = q.getAsJsonArray("liked_by");
        JsonPrimitive me = new JsonPrimitive(call.delegateId);
        if ("1".equals(call.param("is_like"))) {
            if (likes.contains(me)) {
                return StubServer.refused("You have already liked this question.");
            }
            likes.add(me);
        } else {
            likes.remove(me);
        }
        return StubServer.ok(null);
    }

    // ---- polls

    private static JsonArray polls(StubServer server, int sessionId, int delegateId) {
        JsonArray out = new JsonArray();
        for (JsonObject poll : rows(server, "session_polls", "session_id", sessionId)) {
            int pollId = poll.get("poll_id").getAsInt();
            List<JsonObject> votes = rows(server, "poll_votes", "poll_id", pollId);
            boolean voted = false;
            for (JsonObject v : votes) {
                voted |= v.get("delegate_id").getAsInt() == delegateId;
            }
            JsonArray options = new JsonArray();
            for (JsonElement element : poll.getAsJsonArray("options")) {
                JsonObject option = element.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonObject v : votes) {
                    count += v.get("option_id").getAsInt() == option.get("option_id").getAsInt() ? 1 : 0;
                }
                option.addProperty("votes", count);
                options.add(option);
            }
            JsonObject item = new JsonObject();
            item.addProperty("poll_id", pollId);
            item.add("title", poll.get("title"));
            item.add("question", poll.get("question"));
            item.add("status", poll.get("status"));
            item.addProperty("delegate_voted", voted);
            item.addProperty("total_votes", votes.size());
            item.add("options", options);
            out.add(item);
        }
        return out;
    }

    private static JsonElement pollList(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceId(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        return StubServer.ok(polls(server, session.get("id").getAsInt(), call.delegateId));
    }

    /** Stores every vote of vote_data (one per poll and delegate, live polls only) and answers with the polls. */
    private static JsonElement vote(StubServer server, StubServer.Call call) {
        JsonObject session = session(server, conferenceId(server, call), intParam(call, "session_id"));
        if (session == null) {
            return StubServer.refused("Session not found.");
        }
        if (!ownDelegate(call)) {
            return StubServer.refused("Invalid delegate.");
        }
        int sessionId = session.get("id").getAsInt();
        JsonArray voteData = call.body == null || !call.body.has("vote_data") || !call.body.get("vote_data").isJsonArray()
                ? new JsonArray() : call.body.getAsJsonArray("vote_data");
        if (voteData.size() == 0) {
            return StubServer.refused("Please select an option.");
        }
        List<JsonObject> accepted = new ArrayList<>();
        for (JsonElement element : voteData) {
            JsonObject v = element.getAsJsonObject();
            int pollId = (int) Double.parseDouble(v.get("poll_id").getAsString());
            int optionId = (int) Double.parseDouble(v.get("option_id").getAsString());
            JsonObject poll = find(server, "session_polls", "poll_id", pollId);
            if (poll == null || poll.get("session_id").getAsInt() != sessionId) {
                return StubServer.refused("Poll not found.");
            }
            if (poll.get("status").getAsInt() != 1) {
                return StubServer.refused("This poll is closed.");
            }
            boolean known = false;
            for (JsonElement option : poll.getAsJsonArray("options")) {
                known |= option.getAsJsonObject().get("option_id").getAsInt() == optionId;
            }
            if (!known) {
                return StubServer.refused("Please select a valid option.");
            }
            for (JsonObject old : rows(server, "poll_votes", "poll_id", pollId)) {
                if (old.get("delegate_id").getAsInt() == call.delegateId) {
                    return StubServer.refused("You have already voted in this poll.");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("poll_id", pollId);
            row.addProperty("option_id", optionId);
            row.addProperty("delegate_id", call.delegateId);
            accepted.add(row);
        }
        for (JsonObject row : accepted) {
            server.table("poll_votes").add(row);
        }
        JsonObject answer = StubServer.ok(polls(server, sessionId, call.delegateId));
        answer.getAsJsonObject("response").addProperty("message", "Thank you for voting.");
        return answer;
    }

    // ---- speakers and participation

    private static List<JsonObject> sessionsWhere(StubServer server, String conferenceId, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.table("sessions")) {
            JsonObject s = element.getAsJsonObject();
            if (conferenceId.equals(s.get("conference_id").getAsString()) && s.get("deleted").getAsInt() == 0 && test.test(s)) {
                out.add(s);
            }
        }
        return out;
    }

    private static JsonObject speaker(StubServer server, String conferenceId, Integer speakerId) {
        JsonObject speaker = find(server, "speakers", "id", speakerId);
        return speaker == null || !conferenceId.equals(speaker.get("conference_id").getAsString()) ? null : speaker;
    }

    private static JsonElement speakerDetail(StubServer server, StubServer.Call call) {
        String conferenceId = conferenceId(server, call);
        JsonObject speaker = speaker(server, conferenceId, intParam(call, "speaker_id"));
        if (speaker == null) {
            return StubServer.refused("Speaker not found.");
        }
        JsonPrimitive id = new JsonPrimitive(speaker.get("id").getAsInt());
        JsonObject data = speakerJson(server, speaker);
        data.add("sessions", sessionList(server, conferenceId,
                sessionsWhere(server, conferenceId, s -> s.getAsJsonArray("speaker_ids").contains(id))));
        return StubServer.ok(data);
    }

    /** A delegate's schedule: the sessions they registered for. */
    private static JsonElement attendeeParticipation(StubServer server, StubServer.Call call) {
        String conferenceId = conferenceId(server, call);
        JsonObject delegate = find(server, "delegates", "id", intParam(call, "delegate_id"));
        if (delegate == null || !conferenceId.equals(delegate.get("conference_id").getAsString())) {
            return StubServer.refused("Delegate not found.");
        }
        JsonArray ids = registrations(server, delegate.get("id").getAsInt()).getAsJsonArray("session_ids");
        return StubServer.ok(sessionList(server, conferenceId, sessionsWhere(server, conferenceId, s -> ids.contains(s.get("id")))));
    }

    /** The sessions a speaker speaks at. */
    private static JsonElement speakerParticipation(StubServer server, StubServer.Call call) {
        String conferenceId = conferenceId(server, call);
        JsonObject speaker = speaker(server, conferenceId, intParam(call, "speaker_id"));
        if (speaker == null) {
            return StubServer.refused("Speaker not found.");
        }
        JsonPrimitive id = new JsonPrimitive(speaker.get("id").getAsInt());
        return StubServer.ok(sessionList(server, conferenceId, sessionsWhere(server, conferenceId, s -> s.getAsJsonArray("speaker_ids").contains(id))));
    }

    // ---- documents

    /**
     * getDocuments?offset=ENTITY_ID&limit=ENTITY_TYPE (as ViewAbstractForSessionActivity sends them):
     * for entity type 4 the session's abstracts from session_documents, otherwise the rows of the
     * shared "documents" table ({entity_type, entity_id, title, description, file_type, url}).
     */
    private static JsonElement documents(StubServer server, StubServer.Call call) {
        Integer entityId = intParam(call, "offset");
        Integer entityType = intParam(call, "limit");
        JsonArray docs = new JsonArray();
        if (entityId != null && entityType != null && entityType == SESSION_DOCUMENTS) {
            for (JsonObject doc : rows(server, "session_documents", "session_id", entityId)) {
                JsonObject item = doc.deepCopy();
                item.remove("session_id");
                docs.add(item);
            }
        } else if (entityId != null && entityType != null) {
            for (JsonElement element : server.table("documents")) {
                JsonObject doc = element.getAsJsonObject();
                if (doc.get("entity_type").getAsInt() == entityType && doc.get("entity_id").getAsInt() == entityId) {
                    docs.add(doc);
                }
            }
        }
        JsonObject answer = StubServer.ok(docs);
        if (docs.size() == 0) {
            answer.getAsJsonObject("response").addProperty("message", "No documents found.");
        }
        return answer;
    }
}
