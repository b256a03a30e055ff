// Stand-in back end: meetings (see StubServer). Meetings live in the "meetings" table: who asked
// whom (a delegate or a sponsor representative on either side), the purpose, the proposed times
// (free times or location slots of "meeting_locations") and a status: pending, accepted (booked,
// with booked_time_id), declined, cancelled or resuggested (replaced by a newer suggestion).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class Meetings {

    /** A free time proposal is taken to last this long when looking for clashes. */
    private static final int FREE_TIME_LENGTH = 30 * 60;

    private Meetings() {
    }

    static void register(StubServer server) {
        server.secured("delegateMeeting", call -> lists(server, call));
        server.secured("meetingLocation", call -> locations(server, call));
        server.secured("createMeeting", call -> create(server, call));
        server.secured("suggestMeeting", call -> suggest(server, call));
        server.secured("acceptMeeting", call -> accept(server, call));
        server.secured("cancelMeeting", call -> cancel(server, call));
    }

    // ---- answers ----

    /** The caller's received and sent requests (pending) and booked meetings, with the limit messages. */
    private static JsonElement lists(StubServer server, StubServer.Call call) {
        int me = call.delegateId;
        JsonArray received = new JsonArray();
        JsonArray send = new JsonArray();
        JsonArray booked = new JsonArray();
        for (JsonElement element : server.table("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            String status = meeting.get("status").getAsString();
            boolean toMe = meeting.get("to_delegate_id").getAsInt() == me;
            boolean fromMe = meeting.get("from_delegate_id").getAsInt() == me;
            if ("pending".equals(status) && toMe) {
                received.add(request(server, meeting, me, false));
            } else if ("pending".equals(status) && fromMe) {
                send.add(request(server, meeting, me, true));
            } else if ("accepted".equals(status) && (toMe || fromMe)) {
                booked.add(booking(server, meeting, fromMe));
            }
        }
        JsonObject data = new JsonObject();
        data.add("send", send);
        data.add("received", received);
        data.add("booked", booked);
        data.addProperty("delegate_limit_message", limitMessage(server, me, "to_delegate_id", "delegate", "delegates"));
        data.addProperty("sr_limit_message", limitMessage(server, me, "to_sr_id", "sponsor_representative", "sponsor representatives"));
        return StubServer.ok(data);
    }

    /** One sent or received request as MeetingSendReceiveData reads it. */
    private static JsonObject request(StubServer server, JsonObject meeting, int me, boolean sent) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"parent_id", "meeting_id", "conference_id", "from_delegate_id", "from_sr_id",
                "to_delegate_id", "to_sr_id", "purpose", "is_created_by_admin"}) {
            row.add(key, meeting.get(key));
        }
        row.addProperty("meeting_with", sent ? party(server, meeting, "to") : party(server, meeting, "from"));
        row.addProperty("requested_by", party(server, meeting, "from"));
        JsonArray times = new JsonArray();
        for (JsonElement element : meeting.getAsJsonArray("time")) {
            JsonObject time = timeRow(server, element.getAsJsonObject());
            time.addProperty("clash_status", clashes(server, me, time) ? 1 : 0);
            times.add(time);
        }
        row.add("time", times);
        return row;
    }

    /** One booked meeting as MyMeetingData reads it: the other party's id, the agreed time. */
    private static JsonObject booking(StubServer server, JsonObject meeting, boolean fromMe) {
        String other = fromMe ? "to" : "from";
        JsonObject row = new JsonObject();
        row.add("meeting_id", meeting.get("meeting_id"));
        row.add("delegate_id", meeting.get(other + "_delegate_id"));
        row.add("sr_id", meeting.get(other + "_sr_id"));
        row.add("purpose", meeting.get("purpose"));
        row.addProperty("meeting_with", party(server, meeting, other));
        row.add("is_created_by_admin", meeting.get("is_created_by_admin"));
        JsonObject time = timeRow(server, bookedTime(meeting));
        for (String key : new String[]{"location_slot", "location_title", "meeting_time", "meeting_end_time"}) {
            row.add(key, time.get(key));
        }
        return row;
    }

    /** Location headers with the slots no booked meeting holds, as MeetingLocationTimeSlotData reads them. */
    private static JsonElement locations(StubServer server, StubServer.Call call) {
        String conferenceId = delegate(server, call.delegateId).get("conference_id").getAsString();
        JsonArray data = new JsonArray();
        for (JsonElement element : server.table("meeting_locations")) {
            JsonObject location = element.getAsJsonObject();
            if (!conferenceId.equals(location.get("conference_id").getAsString())) {
                continue;
            }
            JsonArray slots = new JsonArray();
            for (JsonElement slot : location.getAsJsonArray("slots")) {
                if (!slotBooked(server, slot.getAsJsonObject().get("slot_id").getAsInt())) {
                    slots.add(slot.deepCopy());
                }
            }
            if (slots.size() > 0) {
                JsonObject row = new JsonObject();
                row.add("location_name", location.get("location_name"));
                row.add("slots", slots);
                data.add(row);
            }
        }
        return StubServer.ok(data);
    }

    /** A new request from the caller to a delegate (to_delegate_id) or a sponsor representative (to_sr_id). */
    private static JsonElement create(StubServer server, StubServer.Call call) {
        int me = call.delegateId;
        int toDelegate = number(call.param("to_delegate_id"));
        int toSr = number(call.param("to_sr_id"));
        if (toDelegate == 0 && toSr == 0) {
            return StubServer.refused("Please choose whom to meet.");
        }
        if (toDelegate == me) {
            return StubServer.refused("You cannot request a meeting with yourself.");
        }
        if (toDelegate != 0 ? findDelegate(server, toDelegate) == null : findRep(server, toSr) == null) {
            return StubServer.refused("No such delegate or sponsor representative.");
        }
        String purpose = call.param("purpose") == null ? "" : call.param("purpose").trim();
        if (purpose.isEmpty()) {
            return StubServer.refused("Please enter the purpose of the meeting.");
        }
        String limitKey = toDelegate != 0 ? "delegate" : "sponsor_representative";
        if (left(server, me, toDelegate != 0 ? "to_delegate_id" : "to_sr_id", limitKey) <= 0) {
            return StubServer.refused("You have no meeting requests left.");
        }
        for (JsonElement element : server.table("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("pending".equals(meeting.get("status").getAsString()) && meeting.get("from_delegate_id").getAsInt() == me
                    && (toDelegate != 0 ? meeting.get("to_delegate_id").getAsInt() == toDelegate : meeting.get("to_sr_id").getAsInt() == toSr)) {
                return StubServer.refused("You already have a pending meeting request with " + party(server, meeting, "to") + ".");
            }
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meeting_id", nextId(server, "meeting_id"));
        meeting.addProperty("parent_id", 0);
        meeting.addProperty("conference_id", delegate(server, me).get("conference_id").getAsInt());
        meeting.addProperty("from_delegate_id", me);
        meeting.addProperty("from_sr_id", 0);
        meeting.addProperty("to_delegate_id", toDelegate);
        meeting.addProperty("to_sr_id", toDelegate != 0 ? 0 : toSr);
        meeting.addProperty("purpose", purpose);
        meeting.addProperty("type", number(call.param("type")));
        meeting.addProperty("is_created_by_admin", 0);
        return store(server, call, meeting, "Your meeting request has been sent to " + party(server, meeting, "to") + ".");
    }

    /** New times or slots for a pending request the caller is part of; the request goes to the other side. */
    private static JsonElement suggest(StubServer server, StubServer.Call call) {
        int me = call.delegateId;
        JsonObject original = meeting(server, call.param("meeting_id"));
        if (original == null || !"pending".equals(original.get("status").getAsString())) {
            return StubServer.refused("This meeting request is no longer open.");
        }
        boolean fromMe = original.get("from_delegate_id").getAsInt() == me;
        if (!fromMe && original.get("to_delegate_id").getAsInt() != me) {
            return StubServer.refused("This meeting request is not yours.");
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meeting_id", nextId(server, "meeting_id"));
        int parent = original.get("parent_id").getAsInt();
        meeting.addProperty("parent_id", parent != 0 ? parent : original.get("meeting_id").getAsInt());
        meeting.add("conference_id", original.get("conference_id"));
        meeting.addProperty("from_delegate_id", me);
        meeting.addProperty("from_sr_id", 0);
        meeting.add("to_delegate_id", original.get(fromMe ? "to_delegate_id" : "from_delegate_id"));
        meeting.add("to_sr_id", original.get(fromMe ? "to_sr_id" : "from_sr_id"));
        meeting.add("purpose", original.get("purpose"));
        meeting.add("type", original.get("type"));
        meeting.addProperty("is_created_by_admin", 0);
        JsonObject answer = store(server, call, meeting, "Your new times have been sent to " + party(server, meeting, "to") + ".");
        if (answer.getAsJsonObject("response").get("status").getAsBoolean()) {
            original.addProperty("status", "resuggested");
        }
        return answer;
    }

    /** The recipient books one of the proposed times (meeting_time_id). */
    private static JsonElement accept(StubServer server, StubServer.Call call) {
        JsonObject meeting = meeting(server, call.param("meeting_id"));
        if (meeting == null || !"pending".equals(meeting.get("status").getAsString())) {
            return StubServer.refused("This meeting request is no longer open.");
        }
        if (meeting.get("to_delegate_id").getAsInt() != call.delegateId) {
            return StubServer.refused("Only the person invited can accept this meeting.");
        }
        JsonObject chosen = null;
        for (JsonElement element : meeting.getAsJsonArray("time")) {
            if (String.valueOf(element.getAsJsonObject().get("id").getAsInt()).equals(call.param("meeting_time_id"))) {
                chosen = element.getAsJsonObject();
            }
        }
        if (chosen == null) {
            return StubServer.refused("Please select at least one meeting time.");
        }
        int slot = chosen.has("location_slot") ? chosen.get("location_slot").getAsInt() : 0;
        if (slot > 0 && slotBooked(server, slot)) {
            return StubServer.refused("That location slot has been booked in the meantime.");
        }
        meeting.addProperty("status", "accepted");
        meeting.addProperty("booked_time_id", chosen.get("id").getAsInt());
        return done("Your meeting with " + party(server, meeting, "from") + " is booked.");
    }

    /**
     * Cancels a booked meeting, withdraws a sent request or declines a received one. Meetings the
     * organisers arranged stay.
     */
    private static JsonElement cancel(StubServer server, StubServer.Call call) {
        int me = call.delegateId;
        JsonObject meeting = meeting(server, call.param("meeting_id"));
        String status = meeting == null ? "" : meeting.get("status").getAsString();
        boolean fromMe = meeting != null && meeting.get("from_delegate_id").getAsInt() == me;
        boolean toMe = meeting != null && meeting.get("to_delegate_id").getAsInt() == me;
        if (!(fromMe || toMe) || !("pending".equals(status) || "accepted".equals(status))) {
            return StubServer.refused("This meeting could not be found.");
        }
        if (meeting.get("is_created_by_admin").getAsInt() == 1) {
            return StubServer.refused("This meeting was arranged by the organisers and cannot be cancelled.");
        }
        String with = party(server, meeting, fromMe ? "to" : "from");
        if ("accepted".equals(status)) {
            meeting.addProperty("status", "cancelled");
            return done("Your meeting with " + with + " has been cancelled.");
        }
        meeting.addProperty("status", fromMe ? "cancelled" : "declined");
        return done(fromMe ? "Your meeting request to " + with + " has been withdrawn."
                : "You have declined the meeting request from " + with + ".");
    }

    // ---- rules ----

    /**
     * Reads the proposed times ("time": "dd MMM yyyy HH:mm", up to three) or location slots
     * ("location_slot": slot ids) from the request, and stores the meeting when they are valid.
     */
    private static JsonObject store(StubServer server, StubServer.Call call, JsonObject meeting, String message) {
        JsonArray times = new JsonArray();
        JsonArray free = list(call.param("time"));
        JsonArray slots = list(call.param("location_slot"));
        if (free.size() + slots.size() == 0) {
            return StubServer.refused("Please select at least one meeting time.");
        }
        if (free.size() + slots.size() > 3) {
            return StubServer.refused("You can suggest at most three times.");
        }
        int id = nextTimeId(server);
        for (JsonElement element : free) {
            JsonObject time = new JsonObject();
            time.addProperty("id", id++);
            time.addProperty("location_slot", 0);
            try {
                time.addProperty("meeting_time", parse(element.getAsString()));
            } catch (ParseException e) {
                return StubServer.refused("Invalid meeting time: " + element.getAsString());
            }
            times.add(time);
        }
        for (JsonElement element : slots) {
            int slot = element.getAsInt();
            if (findSlot(server, slot) == null) {
                return StubServer.refused("No such location slot.");
            }
            if (slotBooked(server, slot)) {
                return StubServer.refused("That location slot is already booked.");
            }
            JsonObject time = new JsonObject();
            time.addProperty("id", id++);
            time.addProperty("location_slot", slot);
            times.add(time);
        }
        meeting.add("time", times);
        meeting.addProperty("status", "pending");
        server.table("meetings").add(meeting);
        return done(message);
    }

    /** A stored time with its display fields: location title and start/end from the slot, if any. */
    private static JsonObject timeRow(StubServer server, JsonObject stored) {
        JsonObject time = new JsonObject();
        time.add("id", stored.get("id"));
        int slotId = stored.has("location_slot") ? stored.get("location_slot").getAsInt() : 0;
        time.addProperty("location_slot", slotId);
        if (slotId > 0) {
            JsonObject slot = findSlot(server, slotId);
            time.add("location_title", slot.get("location_name"));
            time.addProperty("meeting_time", slot.get("start_time").getAsInt());
            time.addProperty("meeting_end_time", slot.get("end_time").getAsInt());
        } else {
            time.add("meeting_time", stored.get("meeting_time"));
            time.addProperty("meeting_end_time", stored.get("meeting_time").getAsInt() + FREE_TIME_LENGTH);
        }
        return time;
    }

    /** Whether the time overlaps one of the delegate's booked meetings. */
    private static boolean clashes(StubServer server, int me, JsonObject time) {
        int start = time.get("meeting_time").getAsInt();
        int end = time.get("meeting_end_time").getAsInt();
        for (JsonElement element : server.table("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("accepted".equals(meeting.get("status").getAsString()) && (meeting.get("to_delegate_id").getAsInt() == me
                    || meeting.get("from_delegate_id").getAsInt() == me)) {
                JsonObject booked = timeRow(server, bookedTime(meeting));
                if (start < booked.get("meeting_end_time").getAsInt() && booked.get("meeting_time").getAsInt() < end) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean slotBooked(StubServer server, int slotId) {
        for (JsonElement element : server.table("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("accepted".equals(meeting.get("status").getAsString())) {
                JsonObject time = bookedTime(meeting);
                if (time.has("location_slot") && time.get("location_slot").getAsInt() == slotId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject bookedTime(JsonObject meeting) {
        for (JsonElement element : meeting.getAsJsonArray("time")) {
            if (element.getAsJsonObject().get("id").getAsInt() == meeting.get("booked_time_id").getAsInt()) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("meeting " + meeting.get("meeting_id") + " has no booked time");
    }

    /** Requests still open or booked that the delegate sent to delegates (or representatives), against the limit. */
    private static int left(StubServer server, int me, String toKey, String limitKey) {
        int used = 0;
        for (JsonElement element : server.table("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            String status = meeting.get("status").getAsString();
            if (meeting.get("from_delegate_id").getAsInt() == me && meeting.get(toKey).getAsInt() > 0
                    && ("pending".equals(status) || "accepted".equals(status))) {
                used++;
            }
        }
        return server.state.getAsJsonObject("meeting_limits").get(limitKey).getAsInt() - used;
    }

    private static String limitMessage(StubServer server, int me, String toKey, String limitKey, String whom) {
        int left = Math.max(0, left(server, me, toKey, limitKey));
        return "You can send " + left + " more meeting request" + (left == 1 ? "" : "s") + " to " + whom + ".";
    }

    // ---- look-ups ----

    /** The name of the meeting's "from" or "to" side: a delegate or a sponsor representative. */
    private static String party(StubServer server, JsonObject meeting, String side) {
        int delegateId = meeting.get(side + "_delegate_id").getAsInt();
        if (delegateId > 0) {
            JsonObject delegate = findDelegate(server, delegateId);
            return delegate.get("first_name").getAsString() + " " + delegate.get("last_name").getAsString();
        }
        JsonObject rep = findRep(server, meeting.get(side + "_sr_id").getAsInt());
        return rep.get("name").getAsString() + " (" + rep.get("company").getAsString() + ")";
    }

    private static JsonObject delegate(StubServer server, int id) {
        JsonObject delegate = findDelegate(server, id);
        if (delegate == null) {
            throw new StubServer.Failure(401, "DELEGATE_INACTIVE");
        }
        return delegate;
    }

    private static JsonObject findDelegate(StubServer server, int id) {
        return find(server.table("delegates"), "id", id);
    }

    private static JsonObject findRep(StubServer server, int id) {
        return find(server.table("meeting_sponsor_reps"), "id", id);
    }

    private static JsonObject meeting(StubServer server, String id) {
        return find(server.table("meetings"), "meeting_id", number(id));
    }

    /** A slot with its location's name. */
    private static JsonObject findSlot(StubServer server, int slotId) {
        for (JsonElement element : server.table("meeting_locations")) {
            JsonObject location = element.getAsJsonObject();
            JsonObject slot = find(location.getAsJsonArray("slots"), "slot_id", slotId);
            if (slot != null) {
                JsonObject out = slot.deepCopy();
                out.add("location_name", location.get("location_name"));
                return out;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray table, String key, int id) {
        for (JsonElement element : table) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    private static int nextId(StubServer server, String key) {
        int max = 0;
        for (JsonElement element : server.table("meetings")) {
            max = Math.max(max, element.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private static int nextTimeId(StubServer server) {
        int max = 0;
        for (JsonElement element : server.table("meetings")) {
            for (JsonElement time : element.getAsJsonObject().getAsJsonArray("time")) {
                max = Math.max(max, time.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    // ---- values ----

    private static JsonObject done(String message) {
        JsonObject answer = StubServer.ok(JsonNull.INSTANCE);
        answer.getAsJsonObject("response").addProperty("message", message);
        return answer;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON array parameter (Call.param hands arrays over as their JSON text). */
    private static JsonArray list(String value) {
        if (value == null || value.isEmpty()) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(value);
        return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The app sends times as "dd MMM yyyy HH:mm" and shows them back in UTC, so they are read as UTC. */
    private static int parse(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return (int) (format.parse(text.trim()).getTime() / 1000);
    }
}
