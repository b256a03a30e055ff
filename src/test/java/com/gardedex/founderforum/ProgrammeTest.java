/*
 * Drives the programme, planner, session detail, panel Q&A, poll and speaker screens through
 * AppDriver. Each test checks what the screens show and also what the fake server's JSON tables
 * and the local ProgramListCache hold afterwards. Most tests sign in and pass through the home
 * screen with home(), which also lets the first programme sync run, then open a screen directly
 * with one int extra through open(). Some tests first edit or copy server rows (halls, sessions,
 * questions, polls) so that the changed data reaches the app on its first load. Helpers look up
 * server rows by key, measure planner cells on screen and compute text contrast.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.program.cache.ProgramListCache;
import com.gardedex.founderforum.ui.activity.AbstractWebViewActivity;
import com.gardedex.founderforum.ui.activity.AttendeeParticipationActivity;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.LocationMapActivity;
import com.gardedex.founderforum.ui.activity.PanelQaActivity;
import com.gardedex.founderforum.ui.activity.PollListActivity;
import com.gardedex.founderforum.ui.activity.ProgramActivity;
import com.gardedex.founderforum.ui.activity.ProgramDetailActivity;
import com.gardedex.founderforum.ui.activity.SpeakerDetailActivity;
import com.gardedex.founderforum.ui.activity.SpeakerPagerActivity;
import com.gardedex.founderforum.ui.activity.ViewAbstractForSessionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for every test, so server edits made in one test start from the driver's
        // own data in the next.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void home(String key) throws Exception {
        // Taps "Let's go", waits up to 10 s for HomeActivity, then lets 3 s run so that the
        // programme sync can finish.
        app.signIn(key);
        app.clickText("Let's go");
        assertTrue(app.runUntil(HomeActivity.class, 10000));
        app.run(3000);
    }

    private <T extends Activity> T open(Class<T> type, String key, int value) throws Exception {
        // An explicit intent with a single int extra; 1.5 s lets the screen load its data.
        T activity = app.launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
        app.run(1500);
        return activity;
    }

    private boolean shows(String text) {
        // Matches a whole visible text exactly, not a substring.
        return app.texts().contains(text);
    }

    private void ok() throws Exception {
        app.clickText("OK");
        app.run(300);
    }

    /** Taps the like button on the row of the given question. */
    private void like(String question) throws Exception {
        android.widget.ListView list = (android.widget.ListView) app.view("recycler_view_panelqa");
        // Only rows currently attached to the ListView are scanned, so the question must be on
        // screen; a row is matched by its full question text.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (question.contentEquals(((android.widget.TextView) row.findViewById(com.gardedex.fflondon19.R.id.text_question)).getText())) {
                row.findViewById(com.gardedex.fflondon19.R.id.image_question_like).performClick();
            }
        }
        // Gives the like request time to reply.
        app.run(1500);
    }

    private static ProgramListCache cache() {
        // A new cache object on the same table reads whatever the app stored.
        return new ProgramListCache(RuntimeEnvironment.getApplication(), "programListTable");
    }

    private JsonObject row(String table, String key, int value) {
        // Returns the first row whose int field equals the value, or null when none does.
        for (JsonElement element : app.server.table(table)) {
            if (element.getAsJsonObject().get(key).getAsInt() == value) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> names(List<ProgramListData> sessions) {
        List<String> out = new ArrayList<>();
        for (ProgramListData s : sessions) {
            out.add(s.getName());
        }
        return out;
    }

    /** The screen top and the height of the planner list's item that holds the text. */
    private int[] cell(String list, String text) {
        android.view.View item = AppDriver.findText(app.view(list), text);
        // Climbs from the text view to the view that sits directly in the RecyclerView, so the
        // measured height is that of the whole cell.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (android.view.View) item.getParent();
        }
        int[] at = new int[2];
        // getLocationOnScreen fills x then y; only y (index 1) and the height are returned.
        item.getLocationOnScreen(at);
        return new int[] {at[1], item.getHeight()};
    }

    /** The contrast of a planner text with the colour behind it. */
    private double contrast(String text) {
        TextView view = (TextView) AppDriver.findText(app.view("recycler_events"), text);
        // The background must be a ColorDrawable for the cast, and calculateContrast rejects a
        // translucent background.
        return ColorUtils.calculateContrast(view.getCurrentTextColor(),
                ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void programmeShowsTheDaysThePlannerAndMyEvents() throws Exception {
        home("ALICE1");
        app.clickText("Sessions");
        assertTrue(app.runUntil(ProgramActivity.class, 5000));
        app.run(1500);
        // Wednesday is selected: the day's sessions assigned to Alice (generic or registered),
        // grouped by time; not Ben's workshop, nor Thursday's sessions
        assertTrue(shows("Opening keynote"));
        // The group header is matched as rendered, with no space before the time.
        assertTrue(shows("Starting from10:00"));
        assertFalse(shows("Workshop: Fundraising in a downturn"));
        assertFalse(shows("Morning briefing"));
        // The second day tab shows its own sessions instead of the first day's.
        app.click("text_second_tab");
        app.run(500);
        assertTrue(shows("Morning briefing"));
        assertFalse(shows("Opening keynote"));
        // the planner: one column per hall
        app.click("text_first_tab");
        // iv_toggle_view switches the list to the planner grid.
        app.click("iv_toggle_view");
        app.run(1000);
        assertTrue(shows("Planner View"));
        assertTrue(shows("Main Hall") && shows("Terrace"));
        assertFalse(shows("Garden Room"));
        // a session cell spans its time rows: the keynote (09:00 - 09:45) three quarter-hour rows
        int[] keynote = cell("recycler_events", "Opening keynote");
        // The keynote cell's top lines up with the 09:00 row, and its height is three times that
        // row's height.
        int[] nine = cell("recycler_time", "09:00");
        assertEquals(nine[0], keynote[0]);
        assertEquals(3 * nine[1], keynote[1]);
        // The panel's cell starts level with the 10:00 row.
        assertEquals(cell("recycler_time", "10:00")[0], cell("recycler_events", "Panel: Scaling hardware startups")[0]);
        // a generic session's black title and white time both read on its block, 4.5 : 1 or more
        assertTrue(contrast("Opening keynote") >= 4.5 && contrast("09:00 - 09:45") >= 4.5);
        // My Events: Alice's registered sessions, then withdrawing from one
        app.click("text_my_events");
        app.run(500);
        assertTrue(shows("Panel: Scaling hardware startups"));
        assertTrue(shows("Climate founders roundtable"));
        assertFalse(shows("Opening keynote"));
        // Deletes the first My Events entry; the first ok confirms and the second closes the
        // result.
        app.click("iv_delete_event");
        app.run(300);
        ok();
        app.run(1500);
        assertTrue(shows("You have withdrawn from this session."));
        ok();
        assertFalse(shows("Panel: Scaling hardware startups"));
        // The server's registration row for delegate 101 no longer lists session 2, and line below
        // checks the local cache agrees.
        assertFalse(row("session_registrations", "delegate_id", 101).getAsJsonArray("session_ids").contains(new com.google.gson.JsonPrimitive(2)));
        assertTrue(cache().getRegisteredPrograms().stream().noneMatch(p -> p.getSessionId() == 2));
    }

    @Test
    public void plannerHallNamesKeepTheirHeightAfterScrollingPastALongOne() throws Exception {
        // Lengthens the first hall's title so that its header can need more room than the others.
        row("halls", "id", 1).addProperty("title", "Main Hall and Mezzanine");
        // Adds halls 4 to 9 as copies of hall 3, each holding a copy of session 1 with id 100 plus
        // the hall id (104 to 109).
        for (int id = 4; id <= 9; id++) {
            JsonObject hall = row("halls", "id", 3).deepCopy();
            hall.addProperty("id", id);
            hall.addProperty("title", "Room " + id);
            app.server.table("halls").add(hall);
            JsonObject session = row("sessions", "id", 1).deepCopy();
            session.addProperty("id", 100 + id);
            session.addProperty("hall_id", id);
            app.server.table("sessions").add(session);
        }
        home("ALICE1");
        app.clickText("Sessions");
        assertTrue(app.runUntil(ProgramActivity.class, 5000));
        app.run(1500);
        app.click("iv_toggle_view");
        app.run(1000);
        android.support.v7.widget.RecyclerView halls = (android.support.v7.widget.RecyclerView) app.view("rv_session_halls");
        // Scrolls far to the right, so the last halls' headers are bound onto recycled views,
        // including the one that held the long name.
        halls.scrollBy(10000, 0);
        app.run(500);
        // the last halls have short names, so each keeps the layout's 32dp height
        assertTrue(shows("Room 9"));
        for (int i = 0; i < halls.getChildCount(); i++) {
            // 32dp in pixels is 32 times the density, rounded; at density 1 that is 32 px.
            assertEquals(Math.round(32 * halls.getResources().getDisplayMetrics().density), halls.getChildAt(i).getHeight());
        }
    }

    @Test
    public void programmeCacheFollowsTheServerVersion() throws Exception {
        home("ALICE1");
        // the first sync stores the newest updated_at and drops the deleted session
        assertEquals(1560000008, PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "spf_version_data", "program_local_version", 0));
        // Seven sessions remain once the deleted one is dropped.
        assertEquals(7, cache().getPrograms().size());
        // the server renames one session and deletes another: only those two come again
        row("sessions", "id", 3).addProperty("name", "Workshop: Raising in 2019");
        row("sessions", "id", 3).addProperty("updated_at", 1560000009);
        row("sessions", "id", 5).addProperty("deleted", 1);
        row("sessions", "id", 5).addProperty("updated_at", 1560000010);
        ((HomeActivity) app.top()).requestData(4);
        app.run(3000);
        // The stored version becomes the highest updated_at received, 1560000010, even though that
        // row is a deletion.
        assertEquals(1560000010, PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "spf_version_data", "program_local_version", 0));
        List<String> names = names(cache().getPrograms());
        // 7 minus the deleted session leaves 6; the renamed session replaces its old row instead
        // of being added.
        assertEquals(6, names.size());
        assertTrue(names.contains("Workshop: Raising in 2019"));
        assertFalse(names.contains("Fireside chat: Health tech"));
    }

    @Test
    public void sessionDetailRegistersRatesAndOpensMapAndAbstracts() throws Exception {
        home("ALICE1");
        open(ProgramDetailActivity.class, "session_id", 3);
        assertTrue(shows("Workshop: Fundraising in a downturn"));
        assertTrue(shows("Garden Room"));
        assertTrue(shows("Elin Varga"));
        // rating a session not on the schedule is refused by the server
        ((RatingBar) app.view("rating_session")).setRating(4);
        app.run(1500);
        assertTrue(shows("You can rate only sessions on your schedule."));
        ok();
        // registering, then rating
        app.click("text_add_schedule");
        app.run(2000);
        assertTrue(row("session_registrations", "delegate_id", 101).getAsJsonArray("session_ids").contains(new com.google.gson.JsonPrimitive(3)));
        // Exactly one registered copy of session 3 is cached, with no duplicate.
        assertEquals(1, (int) cache().getRegisteredPrograms().stream().filter(p -> p.getSessionId() == 3).count());
        ((RatingBar) app.view("rating_session")).setRating(5);
        app.run(1500);
        JsonObject rating = null;
        // Keeps the last rating row for session 3 from delegate 101.
        for (JsonElement element : app.server.table("session_ratings")) {
            JsonObject r = element.getAsJsonObject();
            if (r.get("session_id").getAsInt() == 3 && r.get("delegate_id").getAsInt() == 101) {
                rating = r;
            }
        }
        assertEquals(5, rating.get("rating").getAsInt());
        // the hall's map
        app.click("text_location_map");
        assertTrue(app.runUntil(LocationMapActivity.class, 3000));
        // Back to the session detail.
        app.back();
        app.run(500);
        // the abstracts of session 2, opened as a document
        open(ProgramDetailActivity.class, "session_id", 2);
        app.click("text_view_abstract");
        assertTrue(app.runUntil(ViewAbstractForSessionActivity.class, 3000));
        app.run(1500);
        assertTrue(shows("Panel slides"));
        assertTrue(shows("Factory floor photo"));
        app.clickText("Panel slides");
        assertTrue(app.runUntil(AbstractWebViewActivity.class, 3000));
    }

    @Test
    public void panelQaListsPostsAndLikesQuestions() throws Exception {
        home("ALICE1");
        open(PanelQaActivity.class, "session_id", 2);
        assertTrue(shows("How do you pick a first contract manufacturer?"));
        assertTrue(shows("When is the right time to build a second factory line?"));
        // an empty question is caught before sending
        app.click("img_send");
        app.run(300);
        assertTrue(shows("Please select a question."));
        ok();
        // too long for the server
        app.type("et_panel_qa", new String(new char[141]).replace('\0', 'x'));
        app.click("img_send");
        app.run(1500);
        assertTrue(shows("A question can be at most 140 characters."));
        ok();
        app.type("et_panel_qa", "Is it worth leasing equipment at the start?");
        app.click("img_send");
        app.run(1500);
        assertTrue(shows("Your question has been submitted."));
        ok();
        ((PanelQaActivity) app.top()).onRefresh();
        app.run(1500);
        assertTrue(shows("Is it worth leasing equipment at the start?"));
        // liking one's own question is refused; liking Ben's is counted
        like("Is it worth leasing equipment at the start?");
        assertTrue(shows("You cannot like your own question."));
        ok();
        like("When is the right time to build a second factory line?");
        // The like is stored as one entry in question 2's liked_by array.
        assertEquals(1, row("session_questions", "question_id", 2).getAsJsonArray("liked_by").size());
        assertTrue(shows("1"));
    }

    @Test
    public void panelQaTabsKeepTheOrderOfQuestionsThatTie() throws Exception {
        // a question with the same likes (none) and the same time as question 2
        JsonObject tie = row("session_questions", "question_id", 2).deepCopy();
        tie.addProperty("question_id", 4);
        tie.addProperty("question", "Should the second line be abroad?");
        app.server.table("session_questions").add(tie);
        app.signIn("ALICE1");
        open(PanelQaActivity.class, "session_id", 2);
        // Taps each sort tab twice and requires the same order both times, so questions that
        // compare equal are not reshuffled.
        for (String tab : new String[] {"text_most_popular", "text_recently_asked"}) {
            app.click(tab);
            app.run(300);
            List<String> order = app.texts();
            app.click(tab);
            app.run(300);
            assertEquals(order, app.texts());
        }
    }

    @Test
    public void pollsVoteAndShowResults() throws Exception {
        home("ALICE1");
        open(PollListActivity.class, "session_id", 2);
        assertTrue(shows("Where do you build your first units?"));
        assertTrue(shows("In-house"));
        // the closed poll shows its results: two of three votes for "Yes"
        assertTrue(shows("Poll closed"));
        // 2 of 3 votes is 66.67%, shown as 66%.
        assertTrue(shows("66%"));
        // submitting without a choice
        app.click("text_submit");
        app.run(300);
        assertTrue(shows("Please select an option."));
        ok();
        app.clickText("In-house");
        app.click("text_submit");
        app.run(2000);
        // After the vote the option and the submit button are no longer both shown; the poll
        // switches to its results.
        assertFalse(shows("In-house") && app.view("text_submit").isShown());
        assertTrue(shows("50%"));
        // A vote row for delegate 101 now exists on the server.
        assertTrue(row("poll_votes", "delegate_id", 101) != null);
        // the toolbar refresh reloads the same results from the server
        app.click("btn_toolbar_refresh");
        app.run(1500);
        assertTrue(shows("50%"));
    }

    @Test
    public void pollAnsweredBeforeScrollingToTheLastPollKeepsItsAnswer() throws Exception {
        // Adds polls 4 to 9 as copies of poll 1, each with three options whose ids are poll id
        // times 10 plus 1 to 3, so the first option of poll 9 is 91.
        for (int id = 4; id <= 9; id++) {
            JsonObject poll = row("session_polls", "poll_id", 1).deepCopy();
            poll.addProperty("poll_id", id);
            poll.addProperty("question", "Question " + id);
            com.google.gson.JsonArray options = new com.google.gson.JsonArray();
            for (int option = 1; option <= 3; option++) {
                JsonObject choice = new JsonObject();
                choice.addProperty("option_id", id * 10 + option);
                choice.addProperty("option", "Answer " + id + "." + option);
                options.add(choice);
            }
            poll.add("options", options);
            app.server.table("session_polls").add(poll);
        }
        home("ALICE1");
        open(PollListActivity.class, "session_id", 2);
        app.clickText("In-house");
        app.clickText("Answer 9.1"); // scrolls the first poll's row out of sight and reuses it
        app.click("text_submit");
        app.run(2000);
        com.google.gson.JsonArray votes = app.server.table("poll_votes");
        // The last two votes are compared as exact JSON strings, in order: poll 1 with option 11,
        // then poll 9 with option 91.
        assertEquals("{\"poll_id\":1,\"option_id\":11,\"delegate_id\":101}", votes.get(votes.size() - 2).toString());
        assertEquals("{\"poll_id\":9,\"option_id\":91,\"delegate_id\":101}", votes.get(votes.size() - 1).toString());
    }

    @Test
    public void speakersAndParticipation() throws Exception {
        home("ALICE1");
        open(SpeakerDetailActivity.class, "speaker_id", 204);
        assertTrue(shows("Farid Hollis"));
        assertTrue(shows("Quaymed"));
        app.click("text_events");
        app.run(500);
        assertTrue(shows("Fireside chat: Health tech"));
        // The adapter count covers every event item, not only the rows on screen.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) app.view("recycler_view_program")).getAdapter().getItemCount());
        // a delegate's participation: Ben's one registered session
        open(AttendeeParticipationActivity.class, "delegate_id", 102);
        assertTrue(shows("Workshop: Fundraising in a downturn"));
        assertFalse(shows("Climate founders roundtable"));
        // a speaker's participation
        open(AttendeeParticipationActivity.class, "speaker_id", 203);
        assertTrue(shows("Climate founders roundtable"));
        // an unknown speaker is refused
        open(SpeakerDetailActivity.class, "speaker_id", 999);
        assertTrue(shows("Speaker not found."));
        // the speaker pager with its page indicator
        app.launch(SpeakerPagerActivity.class, new Intent());
        app.run(500);
        assertTrue(shows("Speaker 1"));
        // turned, the screen is built again with the pages the system restores
        app.top().recreate();
        app.run(500);
        assertTrue(shows("Speaker 1"));
    }
}
