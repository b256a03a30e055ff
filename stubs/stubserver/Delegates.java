// Stand-in back end: delegates, profiles, connections and match-making (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Delegates {

    private Delegates() {
    }

    static void register(StubServer server) {
        server.secured("conferenceDelegate", call -> directory(server, call));
        server.secured("delegateSearchBar", call -> search(server, call));
        server.secured("connectedDelegate", call -> connected(server, call));
        server.secured("homeTeamDelegate", call -> homeTeam(server, call));
        server.secured("delegateDetail", call -> detail(server, call));
        server.secured("favouriteDelegate", call -> favourite(server, call));
        server.secured("getEditProfileData", call -> StubServer.ok(myProfile(server, call.delegateId)));
        server.secured("editProfile", call -> editProfile(server, call));
        server.secured("gripMatchMaking", call -> gripCards(server, call));
        server.secured("gripMatchAction", call -> gripAction(server, call));
        server.secured("superMatchList", call -> superMatchList(server, call));
        server.secured("superMatchAdd", call -> superMatchAdd(server, call));
    }

    // ---- state helpers ----

    static JsonObject delegate(StubServer server, int id) {
        for (JsonElement element : server.table("delegates")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The delegate's profile extras (bio, interests, last seen place, home team flag), created when missing. */
    static JsonObject profile(StubServer server, int id) {
        for (JsonElement element : server.table("delegate_profiles")) {
            if (element.getAsJsonObject().get("delegate_id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        JsonObject created = new JsonObject();
        created.addProperty("delegate_id", id);
        created.add("match_interest", new JsonArray());
        created.addProperty("show_location", 0);
        created.addProperty("is_home_team", 0);
        server.table("delegate_profiles").add(created);
        return created;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            return 0;
        }
        return value.getAsInt();
    }

    private static int intParam(StubServer.Call call, String key) {
        String value = call.param(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Delegates of the caller's conference that may be listed, in seed order. */
    private static List<JsonObject> listed(StubServer server, StubServer.Call call) {
        JsonObject me = delegate(server, call.delegateId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.table("delegates")) {
            JsonObject d = element.getAsJsonObject();
            if (text(d, "conference_id").equals(text(me, "conference_id")) && number(d, "show_in_list") == 1) {
                out.add(d);
            }
        }
        return out;
    }

    /** The last seen place of a delegate who shares it, as the app's LocationMap reads it; null otherwise. */
    private static JsonObject lastSeen(StubServer server, JsonObject profile) {
        String place = text(profile, "last_seen");
        if (number(profile, "show_location") != 1 || place.isEmpty()) {
            return null;
        }
        for (JsonElement element : server.table("last_seen_places")) {
            JsonObject map = element.getAsJsonObject();
            if (place.equals(text(map, "location_name"))) {
                JsonObject copy = map.deepCopy();
                copy.addProperty("last_seen", place + " at " + text(profile, "last_seen_at"));
                return copy;
            }
        }
        return null;
    }

    /** status of the latest swipe of `from` on `to`: 1 yes, 0 no, -1 none. */
    private static int swipe(StubServer server, int from, int to) {
        for (JsonElement element : server.table("grip_actions")) {
            JsonObject action = element.getAsJsonObject();
            if (number(action, "delegate_id") == from && number(action, "match_delegate_id") == to) {
                return number(action, "status");
            }
        }
        return -1;
    }

    /** Two delegates are connected when both swiped right on each other. */
    static boolean connectedPair(StubServer server, int a, int b) {
        return swipe(server, a, b) == 1 && swipe(server, b, a) == 1;
    }

    private static List<Integer> interestIds(JsonObject profile) {
        List<Integer> ids = new ArrayList<>();
        JsonElement list = profile.get("match_interest");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private static String interestName(StubServer server, int id) {
        for (JsonElement element : server.table("match_interests")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return text(element.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** One row of the connect lists (models.connect_list.ConnectListData) as the caller sees it. */
    private static JsonObject row(StubServer server, StubServer.Call call, JsonObject d) {
        int id = d.get("id").getAsInt();
        JsonObject profile = profile(server, id);
        JsonObject row = new JsonObject();
        row.addProperty("delegate_id", id);
        row.addProperty("first_name", text(d, "first_name"));
        row.addProperty("last_name", text(d, "last_name"));
        row.addProperty("designation", text(d, "designation"));
        row.addProperty("company", text(d, "company"));
        row.addProperty("role", text(profile, "role"));
        if (profile.has("image")) {
            row.add("image", profile.get("image"));
        }
        row.addProperty("show_location", number(profile, "show_location"));
        row.addProperty("is_match", connectedPair(server, call.delegateId, id) ? 1 : 0);
        row.add("location_map", lastSeen(server, profile));
        return row;
    }

    private static JsonObject list(StubServer server, StubServer.Call call, List<JsonObject> delegates, String emptyMessage) {
        JsonArray data = new JsonArray();
        for (JsonObject d : delegates) {
            data.add(row(server, call, d));
        }
        JsonObject answer = StubServer.ok(data);
        if (data.size() == 0 && emptyMessage != null) {
            answer.getAsJsonObject("response").addProperty("message", emptyMessage);
        }
        return answer;
    }

    private static boolean homeTeamFilter(StubServer server, StubServer.Call call, JsonObject d) {
        return !"1".equals(call.param("is_home_team")) || number(profile(server, d.get("id").getAsInt()), "is_home_team") == 1;
    }

    // ---- the directory and its lists ----

    /** conferenceDelegate: one page (page 1 without the page parameter) of the listed delegates. */
    private static JsonElement directory(StubServer server, StubServer.Call call) {
        Conference.conference(server, call);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : listed(server, call)) {
            if (homeTeamFilter(server, call, d)) {
                all.add(d);
            }
        }
        int limit = server.state.get("directory_page_size").getAsInt();
        int page = Math.max(1, intParam(call, "page"));
        int from = Math.min(all.size(), (page - 1) * limit);
        JsonObject answer = list(server, call, all.subList(from, Math.min(all.size(), from + limit)), null);
        answer.getAsJsonObject("response").addProperty("limit", limit);
        answer.getAsJsonObject("response").addProperty("total_count", all.size());
        return answer;
    }

    /** delegateSearchBar: listed delegates whose name, company or designation contains the keyword. */
    private static JsonElement search(StubServer server, StubServer.Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() < 3) {
            return StubServer.refused("Please type at least 3 characters.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : listed(server, call)) {
            String haystack = (text(d, "first_name") + " " + text(d, "last_name") + " " + text(d, "company") + " "
                    + text(d, "designation")).toLowerCase(Locale.ROOT);
            if (haystack.contains(keyword) && homeTeamFilter(server, call, d)) {
                found.add(d);
            }
        }
        return list(server, call, found, "No delegate matches \"" + call.param("keyword").trim() + "\".");
    }

    /** connectedDelegate: the delegates who swiped right on the caller and the caller on them. */
    private static JsonElement connected(StubServer server, StubServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.table("delegates")) {
            JsonObject d = element.getAsJsonObject();
            if (connectedPair(server, call.delegateId, d.get("id").getAsInt())) {
                out.add(d);
            }
        }
        return list(server, call, out, "You have no connections yet. Swipe right on delegates you would like to meet.");
    }

    /** homeTeamDelegate: the host team of the conference, whether or not they show in the directory. */
    private static JsonElement homeTeam(StubServer server, StubServer.Call call) {
        String conferenceId = Conference.conference(server, call).get("id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : server.table("delegates")) {
            JsonObject d = element.getAsJsonObject();
            if (conferenceId.equals(text(d, "conference_id")) && number(profile(server, d.get("id").getAsInt()), "is_home_team") == 1) {
                out.add(d);
            }
        }
        return list(server, call, out, "The host team has not been announced yet.");
    }

    // ---- profiles ----

    /** delegateDetail: another delegate's profile (models.connect_list.ConnectDetailData) as the caller sees it. */
    private static JsonElement detail(StubServer server, StubServer.Call call) {
        Conference.conference(server, call);
        int id = intParam(call, "delegate_id");
        JsonObject d = delegate(server, id);
        if (d == null || !text(d, "conference_id").equals(text(delegate(server, call.delegateId), "conference_id"))) {
            return StubServer.refused("This delegate could not be found.");
        }
        JsonObject me = delegate(server, call.delegateId);
        JsonObject profile = profile(server, id);
        JsonObject data = new JsonObject();
        data.addProperty("first_name", text(d, "first_name"));
        data.addProperty("last_name", text(d, "last_name"));
        data.addProperty("designation", text(d, "designation"));
        data.addProperty("company", text(d, "company"));
        data.addProperty("email", text(d, "email"));
        data.addProperty("description", text(profile, "description"));
        data.addProperty("interests", text(profile, "interests"));
        if (profile.has("image")) {
            data.add("image", profile.get("image"));
        }
        data.addProperty("chat_id", number(d, "chat_id"));
        // Chat works between two delegates who both may chat and both have a chat account.
        data.addProperty("chat_status", number(d, "can_chat") == 1 && number(me, "can_chat") == 1
                && number(d, "chat_id") > 0 && number(me, "chat_id") > 0 ? 1 : 0);
        data.addProperty("schedule_count", number(profile, "participations"));
        data.addProperty("favourite", isFavourite(server, call.delegateId, id) ? 1 : 0);
        data.addProperty("speaker_id", id);
        data.addProperty("show_location", number(profile, "show_location"));
        data.add("location_map", lastSeen(server, profile));
        return StubServer.ok(data);
    }

    private static boolean isFavourite(StubServer server, int owner, int id) {
        for (JsonElement element : server.table("favourites")) {
            JsonObject f = element.getAsJsonObject();
            if (number(f, "delegate_id") == owner && number(f, "favourite_delegate_id") == id) {
                return true;
            }
        }
        return false;
    }

    /** favouriteDelegate: stores the caller's favourite (favourite_status 1 adds, 0 removes). */
    private static JsonElement favourite(StubServer server, StubServer.Call call) {
        int id = intParam(call, "favourite_delegate_id");
        JsonObject d = delegate(server, id);
        if (d == null) {
            return StubServer.refused("This delegate could not be found.");
        }
        if (id == call.delegateId) {
            return StubServer.refused("You cannot add yourself to your favourites.");
        }
        JsonArray favourites = server.table("favourites");
        for (int i = favourites.size() - 1; i >= 0; i--) {
            JsonObject f = favourites.get(i).getAsJsonObject();
            if (number(f, "delegate_id") == call.delegateId && number(f, "favourite_delegate_id") == id) {
                favourites.remove(i);
            }
        }
        String name = text(d, "first_name") + " " + text(d, "last_name");
        if (intParam(call, "favourite_status") == 1) {
            JsonObject f = new JsonObject();
            f.addProperty("delegate_id", call.delegateId);
            f.addProperty("favourite_delegate_id", id);
            favourites.add(f);
            return message(name + " is now one of your favourites.");
        }
        return message(name + " was removed from your favourites.");
    }

    private static JsonObject message(String text) {
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message", text);
        return answer;
    }

    /** The caller's own profile as models.my_profile.ConnectListData reads it. */
    static JsonObject myProfile(StubServer server, int id) {
        JsonObject d = delegate(server, id);
        JsonObject profile = profile(server, id);
        JsonObject data = new JsonObject();
        data.addProperty("delegate_id", id);
        data.addProperty("first_name", text(d, "first_name"));
        data.addProperty("last_name", text(d, "last_name"));
        data.addProperty("designation", text(d, "designation"));
        data.addProperty("company", text(d, "company"));
        data.addProperty("description", text(profile, "description"));
        data.addProperty("interests", text(profile, "interests"));
        if (profile.has("image")) {
            data.add("image", profile.get("image"));
        }
        JsonArray ids = new JsonArray();
        for (Integer interest : interestIds(profile)) {
            ids.add(interest);
        }
        data.add("match_interest", ids);
        JsonObject catalogue = new JsonObject();
        catalogue.add("interests", server.table("match_interests").deepCopy());
        data.add("match_interest_data", catalogue);
        return data;
    }

    /**
     * editProfile: stores the posted fields on the signed-in delegate (designation, company,
     * description, interests, match_interest ids, or a profile image as Base64 JPEG with its file
     * name) and answers with the whole profile.
     */
    private static JsonElement editProfile(StubServer server, StubServer.Call call) {
        int id = call.delegateId;
        JsonObject d = delegate(server, id);
        JsonObject profile = profile(server, id);
        JsonObject body = call.body == null ? new JsonObject() : call.body;
        String message = "Your profile has been updated.";
        if (body.has("designation") && text(body, "designation").trim().isEmpty()) {
            return StubServer.refused("Please enter your designation.");
        }
        if (body.has("match_interest")) {
            JsonArray ids = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("match_interest")) {
                if (interestName(server, element.getAsInt()) == null) {
                    return StubServer.refused("Unknown match interest " + element.getAsInt() + ".");
                }
                ids.add(element.getAsInt());
            }
            profile.add("match_interest", ids);
        }
        if (body.has("profile_image")) {
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text(body, "profile_image"))));
            } catch (Exception e) {
                image = null;
            }
            if (image == null) {
                return StubServer.refused("The picture could not be read. Please choose a JPEG or PNG image.");
            }
            String name = text(body, "profile_image_name").isEmpty() ? "profile.jpg" : text(body, "profile_image_name");
            profile.addProperty("image", "https://conference.example/uploads/" + id + "/" + name);
            message = "Your profile picture " + name + " (" + image.getWidth() + "x" + image.getHeight() + ") has been saved.";
        }
        for (String key : new String[] {"designation", "company"}) {
            if (body.has(key)) {
                d.addProperty(key, text(body, key).trim());
            }
        }
        for (String key : new String[] {"description", "interests"}) {
            if (body.has(key)) {
                profile.addProperty(key, text(body, key).trim());
            }
        }
        // Any other field (the settings screen's show_participation, show_in_list) is kept as sent.
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().matches("conference_id|delegate_id|id|login_key|match_interest|profile_image.*|designation|company|description|interests")) {
                d.add(field.getKey(), field.getValue());
            }
        }
        JsonObject answer = StubServer.ok(myProfile(server, id));
        answer.getAsJsonObject("response").addProperty("message", message);
        return answer;
    }

    // ---- match-making ----

    /**
     * gripMatchMaking: the next cards for the caller, the listed delegates sharing a match interest
     * with the caller whom the caller has not swiped yet; answer "yes" when they already swiped
     * right on the caller.
     */
    private static JsonElement gripCards(StubServer server, StubServer.Call call) {
        List<Integer> mine = interestIds(profile(server, call.delegateId));
        if (mine.isEmpty()) {
            return StubServer.refused("Choose your match interests in your profile to start matching.");
        }
        JsonArray cards = new JsonArray();
        for (JsonObject d : listed(server, call)) {
            int id = d.get("id").getAsInt();
            if (id == call.delegateId || swipe(server, call.delegateId, id) != -1) {
                continue;
            }
            JsonObject profile = profile(server, id);
            JsonArray theirs = new JsonArray();
            JsonArray common = new JsonArray();
            for (Integer interest : interestIds(profile)) {
                theirs.add(interestName(server, interest));
                if (mine.contains(interest)) {
                    common.add(interestName(server, interest));
                }
            }
            if (common.size() == 0) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.addProperty("delegate_id", id);
            data.addProperty("name", text(d, "first_name") + " " + text(d, "last_name"));
            data.addProperty("designation", text(d, "designation"));
            data.addProperty("company", text(d, "company"));
            data.addProperty("description", text(profile, "description"));
            if (profile.has("image")) {
                data.add("image", profile.get("image"));
            }
            data.addProperty("chat_id", number(d, "chat_id"));
            data.addProperty("show_location", number(profile, "show_location"));
            data.add("location_map", lastSeen(server, profile));
            data.add("match_interests", theirs);
            data.add("grip_rtm_raw_subject_interests", common);
            JsonObject card = new JsonObject();
            card.addProperty("answer", swipe(server, id, call.delegateId) == 1 ? "yes" : "no");
            card.add("delegate_data", data);
            cards.add(card);
        }
        return StubServer.ok(cards);
    }

    /** gripMatchAction: stores the caller's swipe (status 1 right, 0 left) on match_delegate_id. */
    private static JsonElement gripAction(StubServer server, StubServer.Call call) {
        int id = intParam(call, "match_delegate_id");
        String status = call.param("status");
        if (delegate(server, id) == null || id == call.delegateId) {
            return StubServer.refused("This delegate cannot be matched.");
        }
        if (!"0".equals(status) && !"1".equals(status)) {
            return StubServer.refused("Unknown swipe.");
        }
        JsonArray actions = server.table("grip_actions");
        for (int i = actions.size() - 1; i >= 0; i--) {
            JsonObject a = actions.get(i).getAsJsonObject();
            if (number(a, "delegate_id") == call.delegateId && number(a, "match_delegate_id") == id) {
                actions.remove(i);
            }
        }
        JsonObject action = new JsonObject();
        action.addProperty("delegate_id", call.delegateId);
        action.addProperty("match_delegate_id", id);
        action.addProperty("status", Integer.parseInt(status));
        actions.add(action);
        return message(connectedPair(server, call.delegateId, id) ? "It's a match!" : "Saved.");
    }

    /** superMatchList: the caller's must-meet suggestions (models.must_meet.MustMeetData). */
    private static JsonElement superMatchList(StubServer server, StubServer.Call call) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.table("super_matches")) {
            JsonObject match = element.getAsJsonObject();
            if (number(match, "delegate_id") != call.delegateId) {
                continue;
            }
            int id = number(match, "match_delegate_id");
            JsonObject d = delegate(server, id);
            JsonObject profile = profile(server, id);
            JsonObject row = new JsonObject();
            row.addProperty("delegate_id", id);
            for (String key : new String[] {"first_name", "last_name", "email", "type", "company", "designation", "conference_id"}) {
                row.addProperty(key, text(d, key));
            }
            row.addProperty("can_chat", number(d, "can_chat"));
            row.addProperty("can_create_meeting", number(d, "can_create_meeting"));
            row.addProperty("chat_id", number(d, "chat_id"));
            row.addProperty("description", text(profile, "description"));
            row.addProperty("interests", text(profile, "interests"));
            if (profile.has("image")) {
                row.add("image", profile.get("image"));
            }
            row.addProperty("match_status", match.get("marked").getAsBoolean());
            JsonObject map = lastSeen(server, profile);
            if (map == null) {
                map = new JsonObject();
                map.addProperty("last_seen", "");
            }
            row.add("location_map", map);
            data.add(row);
        }
        return StubServer.ok(data);
    }

    /** superMatchAdd: marks one of the caller's suggestions as contacted. */
    private static JsonElement superMatchAdd(StubServer server, StubServer.Call call) {
        int id = intParam(call, "match_delegate_id");
        for (JsonElement element : server.table("super_matches")) {
            JsonObject match = element.getAsJsonObject();
            if (number(match, "delegate_id") == call.delegateId && number(match, "match_delegate_id") == id) {
                match.addProperty("marked", true);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", true);
                answer.addProperty("message", "Marked as met.");
                return answer;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", "This delegate is not one of your must meets.");
        return answer;
    }
}
