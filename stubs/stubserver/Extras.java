// Stand-in back end: recommendations, survey, gift bag, beacons (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.Base64;

final class Extras {

    private Extras() {
    }

    static void register(StubServer server) {
        server.secured("getRecommendationForm", call -> recommendationForm(server, call));
        server.secured("saveRecommendation", call -> saveRecommendation(server, call));
        server.secured("founderRecommendation", call -> founderRecommendation(server, call));
        server.secured("getSurvey", call -> survey(server, call));
        server.secured("saveSurvey", call -> saveSurvey(server, call));
        server.secured("hasGiftBagMenu", call -> hasGiftBagMenu(server, call));
        server.secured("getGiftBagQrCode", call -> giftBagQrCode(server, call));
        server.secured("beaconMessage", call -> beaconMessage(server, call));
    }

    /** The conference of the signed-in delegate (the form and survey URLs carry no conference id). */
    private static String conferenceOf(StubServer server, StubServer.Call call) {
        String id = call.param("conference_id");
        if (id != null) {
            return id;
        }
        for (JsonElement element : server.table("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (delegate.get("id").getAsInt() == call.delegateId) {
                return delegate.get("conference_id").getAsString();
            }
        }
        return "";
    }

    private static JsonObject find(StubServer server, String table, String key, String value) {
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body == null ? null : body.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
    }

    private static JsonObject message(String message) {
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message", message);
        return answer;
    }

    // ---- recommendations ----

    private static JsonElement recommendationForm(StubServer server, StubServer.Call call) {
        JsonObject form = find(server, "recommendation_forms", "conference_id", conferenceOf(server, call));
        if (form == null) {
            JsonObject answer = message("Recommendations are closed for this conference.");
            answer.getAsJsonObject("response").add("data", new JsonArray());
            return answer;
        }
        JsonObject answer = StubServer.ok(form.get("fields"));
        answer.getAsJsonObject("response").addProperty("message", form.get("message").getAsString());
        return answer;
    }

    /** Checks the sent fields against the form (required ones filled, choices among the options) and stores them. */
    private static JsonElement saveRecommendation(StubServer server, StubServer.Call call) {
        JsonObject form = find(server, "recommendation_forms", "conference_id", conferenceOf(server, call));
        if (form == null || call.body == null) {
            return StubServer.refused("Recommendations are closed for this conference.");
        }
        JsonObject stored = new JsonObject();
        for (JsonElement element : form.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String name = field.get("name").getAsString();
            String label = field.get("label").getAsString();
            String type = field.get("type").getAsString();
            boolean required = field.has("required") && field.get("required").getAsBoolean();
            JsonElement value = call.body.get(name);
            if ("checkbox".equals(type)) {
                JsonArray checked = value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
                for (JsonElement option : checked) {
                    if (!field.getAsJsonArray("options").contains(option)) {
                        return StubServer.refused(label + ": unknown choice " + option.getAsString() + ".");
                    }
                }
                if (required && checked.size() == 0) {
                    return StubServer.refused(label + " is required.");
                }
                stored.add(name, checked);
            } else if ("image".equals(type)) {
                JsonObject image = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
                String data = text(image, "data").replaceAll("\\s", "");
                if (data.isEmpty()) {
                    if (required) {
                        return StubServer.refused(label + " is required.");
                    }
                    continue;
                }
                byte[] bytes;
                try {
                    bytes = Base64.getDecoder().decode(data);
                } catch (IllegalArgumentException e) {
                    return StubServer.refused(label + " could not be read.");
                }
                JsonObject kept = new JsonObject();
                kept.addProperty("name", text(image, "name"));
                kept.addProperty("bytes", bytes.length);
                stored.add(name, kept);
            } else {
                String given = text(call.body, name);
                if (required && given.isEmpty()) {
                    return StubServer.refused(label + " is required.");
                }
                if (("radiobutton".equals(type) || "selectbox".equals(type)) && !given.isEmpty()
                        && !field.getAsJsonArray("options").contains(new com.google.gson.JsonPrimitive(given))) {
                    return StubServer.refused(label + ": unknown choice " + given + ".");
                }
                if ("email".equals(type) && !given.isEmpty() && !given.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return StubServer.refused(label + " is not a valid email address.");
                }
                stored.addProperty(name, given);
            }
        }
        String who = (text(call.body, "first_name") + " " + text(call.body, "last_name")).trim();
        for (JsonElement element : server.table("recommendations")) {
            JsonObject earlier = element.getAsJsonObject();
            if (earlier.get("delegate_id").getAsInt() == call.delegateId
                    && text(earlier, "email").equalsIgnoreCase(text(call.body, "email")) && !text(call.body, "email").isEmpty()) {
                return StubServer.refused("You have already recommended " + text(earlier, "first_name") + " " + text(earlier, "last_name") + ".");
            }
        }
        stored.addProperty("delegate_id", call.delegateId);
        server.table("recommendations").add(stored);
        return message("Thank you, your recommendation of " + (who.isEmpty() ? "this founder" : who) + " has been received.");
    }

    /** The founder recommendation: name and company required; one per founder and company per delegate. */
    private static JsonElement founderRecommendation(StubServer server, StubServer.Call call) {
        String name = text(call.body, "name");
        String company = text(call.body, "company");
        if (name.isEmpty() || company.isEmpty()) {
            return StubServer.refused("Name and company are required.");
        }
        for (JsonElement element : server.table("founder_recommendations")) {
            JsonObject earlier = element.getAsJsonObject();
            if (earlier.get("delegate_id").getAsInt() == call.delegateId
                    && text(earlier, "name").equalsIgnoreCase(name) && text(earlier, "company").equalsIgnoreCase(company)) {
                return StubServer.refused("You have already recommended " + name + " of " + company + ".");
            }
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("delegate_id", call.delegateId);
        for (String key : new String[] {"name", "company", "job_role", "website", "other_info"}) {
            stored.addProperty(key, text(call.body, key));
        }
        server.table("founder_recommendations").add(stored);
        int count = 0;
        for (JsonElement element : server.table("founder_recommendations")) {
            if (element.getAsJsonObject().get("delegate_id").getAsInt() == call.delegateId) {
                count++;
            }
        }
        return message("Thank you for recommending " + name + " of " + company + ". You have recommended "
                + count + (count == 1 ? " founder." : " founders."));
    }

    // ---- survey ----

    private static boolean answered(StubServer server, int delegateId) {
        for (JsonElement element : server.table("survey_answers")) {
            if (element.getAsJsonObject().get("delegate_id").getAsInt() == delegateId) {
                return true;
            }
        }
        return false;
    }

    /** The questions, or none with the survey's message once the delegate has answered. */
    private static JsonElement survey(StubServer server, StubServer.Call call) {
        JsonObject survey = find(server, "surveys", "conference_id", conferenceOf(server, call));
        JsonObject data = new JsonObject();
        if (survey == null) {
            data.add("questions", new JsonArray());
            JsonObject answer = StubServer.ok(data);
            answer.getAsJsonObject("response").addProperty("message", "There is no survey for this conference.");
            return answer;
        }
        boolean done = answered(server, call.delegateId);
        data.add("questions", done ? new JsonArray() : survey.get("questions"));
        JsonObject answer = StubServer.ok(data);
        answer.getAsJsonObject("response").addProperty("message", done ? survey.get("message").getAsString() : "OK");
        return answer;
    }

    /** Every question answered once, choices among its options; stored per delegate. */
    private static JsonElement saveSurvey(StubServer server, StubServer.Call call) {
        JsonObject survey = find(server, "surveys", "conference_id", conferenceOf(server, call));
        if (survey == null) {
            return StubServer.refused("There is no survey for this conference.");
        }
        if (answered(server, call.delegateId)) {
            return StubServer.refused(survey.get("message").getAsString());
        }
        JsonArray answers = call.body != null && call.body.has("answers") && call.body.get("answers").isJsonArray()
                ? call.body.getAsJsonArray("answers") : new JsonArray();
        JsonArray questions = survey.getAsJsonArray("questions");
        JsonArray stored = new JsonArray();
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            String given = null;
            for (JsonElement a : answers) {
                JsonObject item = a.getAsJsonObject();
                if (text(item, "question_id").equals(question.get("id").getAsString())) {
                    given = text(item, "answer");
                }
            }
            if (given == null || given.isEmpty()) {
                return StubServer.refused("Please answer: " + question.get("question").getAsString());
            }
            if (question.has("options")) {
                boolean known = false;
                for (JsonElement option : question.getAsJsonArray("options")) {
                    known |= option.getAsString().equals(given);
                }
                if (!known) {
                    return StubServer.refused("\"" + given + "\" is not an answer to: " + question.get("question").getAsString());
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("delegate_id", call.delegateId);
            item.addProperty("question_id", question.get("id").getAsInt());
            item.addProperty("answer", given);
            stored.add(item);
        }
        server.table("survey_answers").addAll(stored);
        return message("Thank you for answering all " + questions.size() + " questions of the survey.");
    }

    // ---- gift bag ----

    private static JsonObject giftBag(StubServer server, StubServer.Call call) {
        String conference = conferenceOf(server, call);
        for (JsonElement element : server.table("gift_bags")) {
            JsonObject bag = element.getAsJsonObject();
            if (bag.get("delegate_id").getAsInt() == call.delegateId && bag.get("conference_id").getAsString().equals(conference)) {
                return bag;
            }
        }
        return null;
    }

    /** Success only for a delegate who has a gift bag at this conference. */
    private static JsonElement hasGiftBagMenu(StubServer server, StubServer.Call call) {
        return giftBag(server, call) == null ? StubServer.refused("No gift bag for this delegate.") : message("Gift bag available.");
    }

    private static JsonElement giftBagQrCode(StubServer server, StubServer.Call call) {
        JsonObject bag = giftBag(server, call);
        JsonObject data = new JsonObject();
        if (bag == null) {
            data.addProperty("status", 0);
            JsonObject answer = StubServer.ok(data);
            answer.getAsJsonObject("response").addProperty("message", "There is no gift bag registered for you at this conference.");
            return answer;
        }
        data.addProperty("status", 1);
        data.addProperty("intro", bag.get("intro").getAsString());
        data.addProperty("qr_code", qrImage("GIFTBAG-" + bag.get("conference_id").getAsString() + "-" + call.delegateId));
        data.addProperty("collected", bag.get("collected").getAsInt());
        return StubServer.ok(data);
    }

    /** The code as a QR code (ZXing), 168 pixels square: a PNG, Base64. */
    static String qrImage(String code) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 168, 168);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return Base64.getEncoder().encodeToString(StubServer.png(image));
    }

    // ---- beacons ----

    /**
     * The hall message of the beacon with the sent major and minor (the app sends the minor as
     * "uuid"), with the other beacons of that hall; the delegate's last location becomes that hall.
     */
    private static JsonElement beaconMessage(StubServer server, StubServer.Call call) {
        String major = call.param("major");
        String minor = call.param("uuid");
        JsonObject beacon = null;
        for (JsonElement element : server.table("beacons")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("major").getAsString().equals(major) && row.get("minor").getAsString().equals(minor)) {
                beacon = row;
            }
        }
        if (beacon == null) {
            return StubServer.refused("No hall is known for this beacon.");
        }
        JsonObject hall = find(server, "halls", "id", beacon.get("hall_id").getAsString());
        JsonArray sameHall = new JsonArray();
        for (JsonElement element : server.table("beacons")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("hall_id").equals(beacon.get("hall_id"))) {
                JsonObject b = new JsonObject();
                b.addProperty("major", row.get("major").getAsString());
                b.addProperty("minor", row.get("minor").getAsString());
                sameHall.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uuid", beacon.get("uuid").getAsString());
        data.addProperty("minor", beacon.get("minor").getAsString());
        data.addProperty("title", hall.get("title").getAsString());
        data.addProperty("message", hall.get("message").getAsString());
        data.add("beacons", sameHall);
        JsonObject visit = new JsonObject();
        visit.addProperty("delegate_id", call.delegateId);
        visit.addProperty("hall_id", hall.get("id").getAsInt());
        visit.addProperty("title", hall.get("title").getAsString());
        server.table("hall_visits").add(visit);
        return StubServer.ok(data);
    }
}
