/*
 * Drives the chat screens through AppDriver while one server answers both the app's API and its
 * chat calls. The tests read the chat_dialogs and chat_messages tables to see what the app sent or
 * marked read. benSends plays the other side by calling the chat endpoints directly through qb,
 * and unreadFor counts what a chat user has not read. Alice's chat user is 9001 and Ben's is 9002.
 * The seeded data leaves Alice three unread messages, two from Ben and one from the delegate desk,
 * which gives the counts 3 and 4 below.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.ui.activity.ChatActivity;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.MessageActivity;
import com.gardedex.founderforum.ui.activity.SettingActivity;
import com.gardedex.founderforum.utils.chat.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kelltontech.preferences.PrefsUtils;
import com.quickblox.chat.h;
import com.quickblox.core.server.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The chat SDK stand-in keeps its login for the process; every test starts signed out of chat.
        if (h.c().getUser() != null) {
            h.c().disconnect();
        }
        // Clears the session token too, so no test inherits one; the last test compares the token
        // with the stored qb_token.
        BaseService.setSession(null, null);
    }

    @After
    public void tearDown() throws Exception {
        app.run(500); // lets a screen the test left on finish its calls
        app.close();
    }

    private FFApplication application() {
        // The cast reaches getCurrentUser and the helper field of the app's own Application class.
        return (FFApplication) RuntimeEnvironment.getApplication();
    }

    private String pref(String key) {
        // Returns "" for a missing key, which the tests compare against.
        return PrefsUtils.getString(application(), "spf_user_data", key, "");
    }

    /**
     * Unlike the wait in AccountsTest, this checks after each 100 ms step and gives up at the
     * deadline without a final check.
     */
    private boolean waitForText(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            app.run(100);
            if (app.texts().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Alice opens Messages and then her dialog with Ben, as from the toolbar's message button. */
    private ChatActivity openChatWithBen() throws Exception {
        app.signIn("ALICE1");
        app.launch(MessageActivity.class, new Intent());
        assertTrue(waitForText("Ben Baker", 10000));
        app.clickText("Ben Baker");
        assertTrue(app.runUntil(ChatActivity.class, 5000));
        // Ben's last seeded message; once it shows, the history has loaded and opening the dialog
        // has marked his messages read.
        assertTrue(waitForText("I will bring the pilot results.", 10000));
        return (ChatActivity) app.top();
    }

    /** What Ben's own phone would do: a chat session and a message to Alice, over the chat protocol. */
    private JsonElement benSends(String text) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("login", "ben");
        login.addProperty("password", "ben-pass");
        // Ben signs in to the chat server as his own user; the returned token authorises the send.
        String token = qb("POST", "/chat/session", null, login).getAsJsonObject().get("token").getAsString();
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        // 9001 is Alice's chat user.
        message.addProperty("recipient_id", 9001);
        return qb("POST", "/chat/messages", token, message);
    }

    private JsonElement qb(String method, String path, String token, JsonObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        conn.setRequestMethod(method);
        // Only calls made after login carry the QB-Token header.
        if (token != null) {
            conn.setRequestProperty("QB-Token", token);
        }
        // Every call writes a JSON body, so body must not be null.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status is read from the error stream, so a refusal comes back as parsed JSON
        // rather than an IOException.
        return JsonParser.parseReader(new InputStreamReader(conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream(),
                StandardCharsets.UTF_8));
    }

    /**
     * Counts messages addressed to the user whose read_ids lack that user. A message to 9001 with
     * read_ids [9002] counts; one with [9001] does not.
     */
    private int unreadFor(int chatUserId) {
        int unread = 0;
        for (JsonElement element : app.server.table("chat_messages")) {
            boolean read = false;
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("read_ids")) {
                // Or-ing keeps the flag set once any id matches.
                read |= id.getAsInt() == chatUserId;
            }
            JsonObject message = element.getAsJsonObject();
            if (!read && message.get("recipient_id").getAsInt() == chatUserId) {
                unread++;
            }
        }
        return unread;
    }

    // ---- the chat user ----

    @Test
    public void settingsRegistersTheChatUserWhoseSessionThenOpensAFirstChat() throws Exception {
        app.signIn("CARA33");
        app.launch(SettingActivity.class, new Intent());
        app.click("toggle_chat");
        assertTrue(waitForText("Chat is now enabled for you.", 10000));
        // Enabling chat stored Cara's chat user 9103 and her chat login.
        assertEquals("9103", pref("chat_id"));
        assertEquals("guest-chat-1", pref("chat_login"));

        app.launch(MessageActivity.class, new Intent());
        // Opening Messages starts her chat session; 3 s lets the login and the empty dialog list
        // arrive.
        app.run(3000);
        assertEquals(Integer.valueOf(9103), application().getCurrentUser().getId());
        assertFalse(pref("qb_token").isEmpty());
        assertEquals(0, ((android.widget.ListView) app.view("list_dialogs_chats")).getAdapter().getCount());

        // Her first chat, opened as the attendee profile opens it, creates the dialog with Alice.
        app.launch(ChatActivity.class, new Intent().putExtra("frnd_chat_id", 9001).putExtra("frnd_chat_name", "Alice Archer"));
        app.run(3000);
        // The three seeded dialogs plus the new one between Cara and Alice.
        assertEquals(4, app.server.table("chat_dialogs").size());
        app.type("edit_chat_message", "Hello Alice, Cara from Cole Analytics.");
        app.click("btn_chat_send");
        app.run(1000);
        // Alice's three seeded unread messages plus Cara's greeting.
        assertEquals(4, unreadFor(9001));
    }

    @Test
    public void messagesBeforeChatIsEnabledShowsTheChatServersRefusal() throws Exception {
        app.signIn("CARA33");
        app.launch(MessageActivity.class, new Intent());
        // Without a chat login the chat server's refusal is shown, and neither a chat user nor a
        // token is kept.
        assertTrue(waitForText("login is required", 10000));
        assertEquals(null, application().getCurrentUser());
        assertEquals("", pref("qb_token"));
    }

    // ---- MessageActivity ----

    @Test
    public void messagesListsTheDialogsWithTheOtherOccupantsAndOpensOne() throws Exception {
        app.signIn("ALICE1");
        app.launch(MessageActivity.class, new Intent());
        assertTrue(waitForText("Ben Baker", 10000));
        app.run(1000);
        // Each row shows the other occupant, the last message and its unread count: 2 for Ben and
        // 1 for the desk.
        assertTrue(app.texts().containsAll(java.util.Arrays.asList(
                "Ben Baker", "I will bring the pilot results.", "2",
                "Delegate Desk", "Welcome to FF London! Ask us anything about the venue.", "1")));
        // The stored total is the sum of the rows' counts, 2 + 1.
        assertEquals(3, PrefsUtils.getInt(application(), "spf_chat_count_data", "chat_count", 0));

        app.clickText("Delegate Desk");
        assertTrue(app.runUntil(ChatActivity.class, 5000));
        Intent intent = app.top().getIntent();
        // The row passes the desk's chat user 9000 and its name to the chat screen.
        assertEquals(9000, intent.getIntExtra("frnd_chat_id", 0));
        assertEquals("Delegate Desk", intent.getStringExtra("frnd_chat_name"));
        app.run(2000);
        assertEquals(2, unreadFor(9001)); // opening the dialog marked the desk's message read
    }

    // ---- ChatActivity ----

    @Test
    public void chatLoadsHistorySendsReceivesAndPagesBack() throws Exception {
        ChatActivity chat = openChatWithBen();
        ListAdapter rows = ((StickyListHeadersListView) app.view("list_chat_messages")).getAdapter();
        // Opening shows 50 messages of the history.
        assertEquals(50, rows.getCount());
        assertEquals(1, unreadFor(9001)); // Ben's two unread were marked read; the desk's one stays
        // The size before sending is the index the next stored message will have.
        int stored = app.server.table("chat_messages").size();

        app.type("edit_chat_message", "   ");
        app.click("btn_chat_send");
        app.run(1000);
        assertEquals(stored, app.server.table("chat_messages").size()); // a blank message is not sent

        app.type("edit_chat_message", "See you at the stand at 10.");
        app.click("btn_chat_send");
        app.run(1000);
        // Alice's message is stored as sent from 9001 to Ben's 9002.
        JsonObject sent = app.server.table("chat_messages").get(stored).getAsJsonObject();
        assertEquals("See you at the stand at 10.", sent.get("message").getAsString());
        assertEquals(9001, sent.get("sender_id").getAsInt());
        assertEquals(9002, sent.get("recipient_id").getAsInt());
        assertEquals("", ((android.widget.EditText) app.view("edit_chat_message")).getText().toString());
        // The sent message is added to the list at once: 50 + 1.
        assertEquals(51, rows.getCount());

        benSends("Great, the stand is next to the cafe.");
        // Ben's message arrives while the screen is open and is appended, making 52 rows, without
        // another screen opening.
        assertTrue(waitForText("Great, the stand is next to the cafe.", 8000));
        assertEquals(52, rows.getCount());
        assertEquals(chat, app.top());

        chat.loadChatHistoryFrom(rows.getCount()); // what pulling the list down does: the page after those shown
        app.run(2000);
        // Loading from offset 52 adds 3 earlier messages at the top, and the first row is now
        // Ben's opening greeting.
        assertEquals(55, rows.getCount());
        assertEquals("Hi Alice, Ben here from Baker Health.", ((com.quickblox.chat.model.QBChatMessage) rows.getItem(0)).getBody());
    }

    @Test
    public void firstBackMarksTheDialogReadAndTheSecondLeaves() throws Exception {
        ChatActivity chat = openChatWithBen();
        benSends("Are you still there?");
        app.run(500);
        // Opening left only the desk's message unread; Ben's new one makes 2.
        assertEquals(2, unreadFor(9001));
        // The first Back marks the dialog read with a toast, leaving only the desk's message, and
        // keeps the screen open.
        app.back();
        app.run(1000);
        assertTrue(app.texts().contains("[toast] Messages marked as read."));
        assertEquals(1, unreadFor(9001));
        assertFalse(chat.isFinishing());
        app.back();
        // The second Back finishes the screen.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatWithAnUnknownUserShowsTheServersError() throws Exception {
        app.signIn("ALICE1");
        app.launch(MessageActivity.class, new Intent());
        assertTrue(waitForText("Ben Baker", 10000));
        // A screen that opens the chat without the frnd_chat_id extra asks for a dialog with user 0.
        app.launch(ChatActivity.class, new Intent().putExtra("frnd_chat_name", "Nobody"));
        // The server's error names occupant 0 and no dialog is created, so the count stays at the
        // seeded 3.
        assertTrue(waitForText("Occupant 0 not found", 10000));
        assertEquals(3, app.server.table("chat_dialogs").size());
        // with no history shown, pulling the list down has nothing to load and stops at once
        app.clickText("OK");
        // pullDown drags the refresh layout and runs its settle animation to the end, so the
        // refresh listener fires.
        app.pullDown("chat_swipe_resresh_layout");
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) app.view("chat_swipe_resresh_layout")).isRefreshing());
    }

    // ---- the unread counter ----

    @Test
    public void homeToolbarCounterShowsTheServersUnreadTotal() throws Exception {
        app.signIn("ALICE1");
        // Let's go leaves the onboarding screen for Home.
        app.clickText("Let's go");
        assertTrue(app.runUntil(HomeActivity.class, 5000));
        HomeActivity home = (HomeActivity) app.top();
        // Adds a fourth unread message for Alice before the session asks for the total.
        benSends("One more thing.");
        // What HomeActivity does once the conference versions are in: start the chat session,
        // whose onSessionReady asks the chat server for the unread total.
        application().helper = new SessionManager(application());
        application().helper.startSession(home);
        long end = System.currentTimeMillis() + 10000;
        android.widget.TextView counter = (android.widget.TextView) app.view("text_counter_header");
        // Polls for up to 10 s, since the total arrives only after the session's own calls.
        while (!"4".contentEquals(counter.getText()) && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertEquals("4", counter.getText().toString());
        assertEquals(android.view.View.VISIBLE, counter.getVisibility());
        // The chat session uses the token the app stored under qb_token.
        assertEquals(pref("qb_token"), BaseService.getBaseService().getToken());
    }
}
