// Stand-in back end: sponsors, rising stars, F-Factor, demos, auction and buzz (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Answers the app's sponsor, rising-star, F-Factor, demo, vote and auction calls from the server's
 * JSON tables, and imitates Twitter's REST API 1.1 search, favourite and retweet endpoints for the
 * tweets table.
 */
final class Showcase {

    /** String fields the list screens store in their local tables; a missing one goes out as "". */
    private static final String[] TEXT_FIELDS = {"name", "type", "description", "website", "logo", "image", "facebook_url",
            "twitter_url", "google_plus_url", "hall_detail", "category", "video", "thumbnail"};

    private Showcase() {
    }

    static void register(StubServer server) {
        server.secured("sponsorList", call -> changedSince(server, call, "sponsors"));
        server.secured("risingStarList", call -> changedSince(server, call, "rising_stars"));
        server.secured("fFactorList", call -> changedSince(server, call, "f_factors"));
        server.secured("demoList", call -> changedSince(server, call, "demos"));
        server.secured("fFactorDetail", call -> detail(server, call, "f_factors", "factor_id"));
        server.secured("demoDetail", call -> demoDetail(server, call));
        server.secured("entityVote", call -> vote(server, call));
        server.secured("getAuctionItems", call -> auctionItems(server, null));
        server.secured("getAuctionItemDetail", call -> auctionItems(server, intParam(call, "auction_item_id")));
        server.secured("placeBid", call -> placeBid(server, call));
        server.secured("getAuctionDocuments", call -> auctionDocuments(server, call));
        server.open("/1.1/search/tweets.json", call -> searchTweets(server, call));
        server.open("/1.1/favorites/create.json", call -> favourite(server, call));
        for (JsonElement tweet : server.table("tweets")) {
            long id = tweet.getAsJsonObject().get("id").getAsLong();
            server.open("/1.1/statuses/retweet/" + id + ".json", call -> retweet(server, id));
        }
    }

    private static Integer intParam(StubServer.Call call, String key) {
        String value = call.param(key);
        try {
            return value == null ? null : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(400, "Invalid " + key);
        }
    }

    private static void checkConference(StubServer server, StubServer.Call call) {
        Conference.conference(server, call);
    }

    private static JsonObject withText(StubServer server, JsonObject row) {
        JsonObject out = row.deepCopy();
        for (String field : TEXT_FIELDS) {
            if (!out.has(field) || out.get(field).isJsonNull()) {
                out.addProperty(field, "");
            } else if (out.get(field).isJsonPrimitive()) {
                out.addProperty(field, server.imageUrl(out.get(field).getAsString()));
            }
        }
        return out;
    }

    /** The rows of a list updated after the version the app holds (deleted rows too, flagged). */
    private static JsonElement changedSince(StubServer server, StubServer.Call call, String table) {
        checkConference(server, call);
        Integer version = intParam(call, "version");
        JsonArray out = new JsonArray();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (version == null || row.get("updated_at").getAsInt() > version) {
                out.add(withText(server, row));
            }
        }
        return StubServer.ok(out);
    }

    private static JsonObject find(StubServer server, String table, String key, Integer id) {
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (id != null && row.get(key).getAsInt() == id && (!row.has("deleted") || row.get("deleted").getAsInt() == 0)) {
                return row;
            }
        }
        return null;
    }

    private static JsonElement detail(StubServer server, StubServer.Call call, String table, String key) {
        checkConference(server, call);
        JsonObject row = find(server, table, key, intParam(call, key));
        return row == null ? StubServer.refused("No details found.") : StubServer.ok(withText(server, row));
    }

    private static JsonArray documentsOf(StubServer server, int entityType, int entityId) {
        JsonArray out = new JsonArray();
        for (JsonElement element : server.table("documents")) {
            JsonObject doc = element.getAsJsonObject();
            if (doc.get("entity_type").getAsInt() == entityType && doc.get("entity_id").getAsInt() == entityId) {
                out.add(doc);
            }
        }
        return out;
    }

    private static JsonElement demoDetail(StubServer server, StubServer.Call call) {
        checkConference(server, call);
        JsonObject demo = find(server, "demos", "demo_id", intParam(call, "demo_id"));
        if (demo == null) {
            return StubServer.refused("No details found.");
        }
        JsonObject data = new JsonObject();
        data.add("location_map", demo.has("location_map") ? demo.get("location_map") : new JsonObject());
        data.addProperty("document_count", documentsOf(server, 3, demo.get("demo_id").getAsInt()).size());
        return StubServer.ok(data);
    }

    /** A delegate's one vote for a rising star; a second vote is refused. */
    private static JsonElement vote(StubServer server, StubServer.Call call) {
        String type = call.param("entity_type");
        Integer entityId = intParam(call, "entity_id");
        if (!"rising_star".equals(type) || find(server, "rising_stars", "sponsor_id", entityId) == null) {
            return StubServer.refused("Please select a valid rising star.");
        }
        for (JsonElement element : server.table("entity_votes")) {
            JsonObject vote = element.getAsJsonObject();
            if (vote.get("delegate_id").getAsInt() == call.delegateId && type.equals(vote.get("entity_type").getAsString())) {
                return StubServer.refused("You have already voted.");
            }
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("delegate_id", call.delegateId);
        vote.addProperty("entity_type", type);
        vote.addProperty("entity_id", entityId);
        server.table("entity_votes").add(vote);
        String name = find(server, "rising_stars", "sponsor_id", entityId).get("name").getAsString();
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message", "Thank you, your vote for " + name + " has been recorded.");
        return answer;
    }

    /** Documents of one entity: the app sends the entity id as offset and its type as limit. */
    private static JsonObject auctionItem(StubServer server, JsonObject item, boolean withBids) {
        JsonObject out = item.deepCopy();
        out.remove("starting_bid");
        int id = item.get("auction_item_id").getAsInt();
        double highest = item.get("starting_bid").getAsDouble();
        JsonArray bids = new JsonArray();
        for (JsonElement element : server.table("auction_bids")) {
            JsonObject bid = element.getAsJsonObject();
            if (bid.get("auction_item_id").getAsInt() == id) {
                highest = Math.max(highest, bid.get("bid_price").getAsDouble());
                JsonObject record = new JsonObject();
                record.add("bid_price", bid.get("bid_price"));
                record.add("bid_time", bid.get("bid_time"));
                bids.add(record);
            }
        }
        out.addProperty("current_highest_bid", highest);
        if (withBids) {
            JsonArray newestFirst = new JsonArray();
            for (int i = bids.size() - 1; i >= 0; i--) {
                newestFirst.add(bids.get(i));
            }
            out.add("previous_bid", newestFirst);
        }
        return out;
    }

    private static JsonElement auctionItems(StubServer server, Integer itemId) {
        JsonArray out = new JsonArray();
        for (JsonElement element : server.table("auction_items")) {
            JsonObject item = element.getAsJsonObject();
            if (itemId == null || item.get("auction_item_id").getAsInt() == itemId) {
                out.add(auctionItem(server, item, itemId != null));
            }
        }
        if (itemId != null && out.size() == 0) {
            return StubServer.refused("No such auction item.");
        }
        return StubServer.ok(out);
    }

    /** Stores a bid when it beats the current highest bid of the item. */
    private static JsonElement placeBid(StubServer server, StubServer.Call call) {
        checkConference(server, call);
        Integer itemId = intParam(call, "auction_item_id");
        JsonObject item = null;
        for (JsonElement element : server.table("auction_items")) {
            if (itemId != null && element.getAsJsonObject().get("auction_item_id").getAsInt() == itemId) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            return StubServer.refused("No such auction item.");
        }
        double price;
        try {
            price = Double.parseDouble(call.param("bid_price"));
        } catch (RuntimeException e) {
            return StubServer.refused("Please enter a valid bid amount.");
        }
        double highest = auctionItem(server, item, false).get("current_highest_bid").getAsDouble();
        String currency = item.get("currency").getAsString();
        if (price <= highest) {
            return StubServer.refused(String.format(Locale.ENGLISH, "Your bid must be higher than %s%.0f.", currency, highest));
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("auction_item_id", itemId);
        bid.addProperty("delegate_id", call.delegateId);
        bid.addProperty("bid_price", price);
        bid.addProperty("bid_time", System.currentTimeMillis() / 1000);
        server.table("auction_bids").add(bid);
        JsonObject answer = StubServer.ok(null);
        answer.getAsJsonObject("response").addProperty("message",
                String.format(Locale.ENGLISH, "Your bid of %s%.0f for %s has been placed.", currency, price, item.get("title").getAsString()));
        return answer;
    }

    private static JsonElement auctionDocuments(StubServer server, StubServer.Call call) {
        checkConference(server, call);
        Integer itemId = intParam(call, "auction_item_id");
        JsonArray out = new JsonArray();
        for (JsonElement element : server.table("auction_documents")) {
            JsonObject doc = element.getAsJsonObject();
            if (itemId != null && doc.get("auction_item_id").getAsInt() == itemId) {
                JsonObject copy = doc.deepCopy();
                copy.remove("auction_item_id");
                out.add(copy);
            }
        }
        JsonObject answer = StubServer.ok(out);
        if (out.size() == 0) {
            answer.getAsJsonObject("response").addProperty("message", "No documents for this item yet.");
        }
        return answer;
    }

    // Twitter REST API 1.1, in the JSON shape twitter4j parses (the app's Twitter account is the caller).

    private static JsonObject status(JsonObject tweet) {
        JsonObject out = tweet.deepCopy();
        out.addProperty("id_str", tweet.get("id").getAsString());
        out.addProperty("favorited", tweet.has("favorited") && tweet.get("favorited").getAsBoolean());
        out.addProperty("retweeted", tweet.has("retweeted") && tweet.get("retweeted").getAsBoolean());
        out.getAsJsonObject("user").addProperty("id_str", tweet.getAsJsonObject("user").get("id").getAsString());
        if (out.get("retweeted").getAsBoolean()) {
            JsonObject mine = new JsonObject();
            mine.addProperty("id", tweet.get("id").getAsLong() + 1000000);
            out.add("current_user_retweet", mine);
        }
        return out;
    }

    private static JsonObject tweet(StubServer server, long id) {
        for (JsonElement element : server.table("tweets")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.Failure(404, "No status found with that ID.");
    }

    /** Tweets containing every word of the query (case-insensitive), newest first. */
    private static JsonElement searchTweets(StubServer server, StubServer.Call call) {
        // A missing q is treated as an empty query and returns an empty statuses list, unlike
        // Twitter, which rejects a search without q as an error.
        String q = call.param("q") == null ? "" : call.param("q").trim().toLowerCase(Locale.ENGLISH);
        JsonArray statuses = new JsonArray();
        JsonArray tweets = server.table("tweets");
        // The count, since_id and max_id parameters are ignored and every match is returned,
        // unlike Twitter, which returns at most count results (15 by default) and honours the id
        // bounds.
        for (int i = tweets.size() - 1; i >= 0; i--) {
            JsonObject tweet = tweets.get(i).getAsJsonObject();
            String text = tweet.get("text").getAsString().toLowerCase(Locale.ENGLISH);
            boolean all = !q.isEmpty();
            for (String word : q.split("\\s+")) {
                // A word matches any substring, so "cat" matches "concatenate", and search
                // operators such as OR or from: are treated as plain words, unlike Twitter, which
                // matches whole terms and applies those operators.
                all &= text.contains(word);
            }
            if (all) {
                statuses.add(status(tweet));
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("max_id", statuses.size() == 0 ? 0 : statuses.get(0).getAsJsonObject().get("id").getAsLong());
        meta.addProperty("since_id", 0);
        meta.addProperty("refresh_url", "?since_id=0&q=" + URLDecoder.decode(q, StandardCharsets.UTF_8));
        meta.addProperty("count", statuses.size());
        // The timing is a fixed value here, where Twitter reports the time the search actually
        // took.
        meta.addProperty("completed_in", 0.01);
        meta.addProperty("query", q);
        JsonObject answer = new JsonObject();
        answer.add("statuses", statuses);
        answer.add("search_metadata", meta);
        return answer;
    }

    private static JsonElement favourite(StubServer server, StubServer.Call call) {
        JsonObject tweet = tweet(server, Long.parseLong(call.param("id")));
        if (tweet.has("favorited") && tweet.get("favorited").getAsBoolean()) {
            throw new StubServer.Failure(403, "You have already favorited this status.");
        }
        tweet.addProperty("favorited", true);
        tweet.addProperty("favorite_count", tweet.get("favorite_count").getAsInt() + 1);
        return status(tweet);
    }

    private static JsonElement retweet(StubServer server, long id) {
        JsonObject tweet = tweet(server, id);
        if (tweet.has("retweeted") && tweet.get("retweeted").getAsBoolean()) {
            throw new StubServer.Failure(403, "You have already retweeted this Tweet.");
        }
        tweet.addProperty("retweeted", true);
        tweet.addProperty("retweet_count", tweet.get("retweet_count").getAsInt() + 1);
        JsonObject answer = status(tweet);
        // The retweet's id is the original id plus 1000000 (tweet 42 gives 1000042), matching
        // current_user_retweet in status, unlike Twitter, which gives each retweet a new unique
        // id.
        answer.addProperty("id", id + 1000000);
        answer.addProperty("id_str", String.valueOf(id + 1000000));
        answer.add("retweeted_status", status(tweet));
        return answer;
    }
}
