/*
 * Drives the meetings screens end to end through AppDriver and its fake server. The tests edit the
 * server's JSON tables (mainly "meetings") before or during a test and inspect them after a tap to
 * check what a request changed. Each test signs in with a login key, opens the Programme or
 * Meetings screen, taps views by resource id name or by visible text, and waits in shows() until
 * the expected texts appear on the top screen or its dialog. Alert dialogs are closed with ok()
 * before the next step. A new driver is built before each test and closed after it.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.ui.activity.MeetingDetailActivity;
import com.gardedex.founderforum.ui.activity.MeetingLocationTimeSlotsActivity;
import com.gardedex.founderforum.ui.activity.MeetingsActivity;
import com.gardedex.founderforum.ui.activity.ProgramActivity;
import com.gardedex.founderforum.ui.activity.ReSuggestMeetingActivity;
import com.gardedex.founderforum.ui.activity.SuggestMeetingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The meetings jobs: the lists, accepting/declining/cancelling, suggesting and re-suggesting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for every test, so each starts from a fresh sign-in.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void programmeMeetingsTabListsRequestsAndDecliningOneRemovesIt() throws Exception {
        // ALICE1 is delegate 101; the received tab lists the incoming request with both of its
        // proposed times and the remaining allowance of requests to delegates.
        app.signIn("ALICE1");
        openMeetingsTab();
        shows("Ben Baker", "Health data pilot", "15 Jun 2027 10:00", "Clash", "16 Jun 2027 15:00",
                "You can send 5 more meeting requests to delegates.");

        // The booked tab is empty, so it shows configured message 2.
        tab("tv_booked");
        shows(empty(2));
        tab("fl_received");
        declineBensRequest();
        // Declining returns to ProgramActivity, the screen the meetings tab was opened from.
        assertTrue(app.runUntil(ProgramActivity.class, 3000));
        shows(empty(0));
        assertFalse(app.texts().contains("Health data pilot"));
        // The server row of meeting 1 now has status "declined".
        assertEquals("declined", meeting(1).get("status").getAsString());
    }

    @Test
    public void aRowReusedForAMeetingWithOneTimeShowsOnlyThatTime() throws Exception {
        // Copies meeting 1 as meeting 8, sent by delegate 103 with its own purpose and a single
        // time entry, and adds it before sign-in so that the first list load includes both
        // requests.
        JsonObject fromChloe = meeting(1).deepCopy();
        fromChloe.addProperty("meeting_id", 8);
        fromChloe.addProperty("from_delegate_id", 103);
        fromChloe.addProperty("purpose", "Factory data pilot");
        fromChloe.add("time", com.google.gson.JsonParser.parseString("[{\"id\": 9, \"location_slot\": 0, \"meeting_time\": 1813140000}]"));
        app.server.table("meetings").add(fromChloe);
        app.signIn("ALICE1");
        app.launch(MeetingsActivity.class, new Intent());
        shows("Ben Baker", "16 Jun 2027 15:00", "Chloe Chen");
        declineBensRequest();
        // This time the flow returns to MeetingsActivity, where it started.
        assertTrue(app.runUntil(MeetingsActivity.class, 3000));
        // Chloe's request moves into the row that showed Ben's two times
        shows("Factory data pilot", "16 Jun 2027 10:00");
        // On failure the message lists every visible text.
        assertFalse(app.texts().toString(), app.texts().contains("16 Jun 2027 15:00"));
    }

    @Test
    public void signInGivesTheDelegatesSponsorsSwitchToASponsorRepresentativeWithTheRights() throws Exception {
        app.signIn("ROSA10");
        openMeetingsTab();
        shows("Chloe Chen", "Seed round for Chen Analytics");
        // The delegates/sponsors switch is shown, the delegates view is selected first, and the
        // sponsor representative's request is hidden.
        assertEquals(View.VISIBLE, app.view("ll_delegate_sponsors_tab").getVisibility());
        assertFalse(app.texts().contains("Co-investing in Europe"));
        tab("tv_sponsors_tab");
        shows("Dana Dell (Fernvale Capital)", "Co-investing in Europe");
        assertFalse(app.texts().contains("Seed round for Chen Analytics"));

        // a delegate whose login reply turns both rights off gets no switch
        signInAgain("ALICE1");
        openMeetingsTab();
        shows("Ben Baker");
        assertEquals(View.GONE, app.view("ll_delegate_sponsors_tab").getVisibility());
    }

    @Test
    public void receivedBadgeCountsTheKeptRequestsWhateverTheLastOneIs() throws Exception {
        app.signIn("ROSA10");
        openMeetingsTab();
        shows("Chloe Chen");
        badge("1"); // Dana's request, last in the list, is kept out of the delegates view
        // Copies meeting 5 as meeting 7 from delegate 102 and appends it, so it becomes the last
        // entry, the one the sponsors view leaves out.
        JsonObject fromBen = meeting(5).deepCopy();
        fromBen.addProperty("meeting_id", 7);
        fromBen.addProperty("from_delegate_id", 102);
        app.server.table("meetings").add(fromBen);
        tab("tv_sponsors_tab");
        shows("Dana Dell (Fernvale Capital)");
        badge("1"); // Ben's request, now last, is kept out of the sponsors view
    }

    @Test
    public void sponsorsSwitchFiltersTheListsAndCancellingFollowsTheServerRules() throws Exception {
        app.signIn("ALICE1");
        // Set after signIn so that it replaces the stored login value: it turns on the sponsors
        // switch for ALICE1, whose login reply turns it off.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "spf_user_data", "can_create_meeting_with_sponsor", 1);
        app.launch(MeetingsActivity.class, new Intent());
        shows("Ben Baker");

        tab("tv_sponsors_tab");
        // In the sponsors view the received list is empty (message 0) and the allowance for
        // sponsor representatives is 2.
        shows(empty(0), "You can send 2 more meeting requests to sponsor representatives.");
        assertFalse(app.texts().contains("Ben Baker"));
        tab("tv_booked");
        shows("Omar Ortiz (Brightwell Bank)", "Welcome briefing", "Library Pod");
        // the organisers' meeting shows a cross (config int_d 1) but the server keeps it
        row("recycler_view_booked", 0).findViewById(R.id.img_cross).performClick();
        // The first ok confirms the cancel prompt; the server then refuses, and the second ok
        // closes that message.
        ok();
        shows("This meeting was arranged by the organisers and cannot be cancelled.");
        ok();

        tab("tv_sent");
        shows("Dana Dell (Fernvale Capital)", "Sponsorship of demo day", "Garden Room",
                "15 Jun 2027 11:00 - 15 Jun 2027 11:30");
        // The first sent row is the pending request to the sponsor representative, which can be
        // withdrawn.
        row("recycler_view_send", 0).findViewById(R.id.img_cross).performClick();
        ok();
        shows("Your meeting request to Dana Dell (Fernvale Capital) has been withdrawn.");
        ok();
        // The withdrawn request no longer counts, so the allowance goes from 2 to 3 and the sent
        // list falls back to message 1.
        shows(empty(1), "You can send 3 more meeting requests to sponsor representatives.");
        assertEquals("cancelled", meeting(2).get("status").getAsString());
        // The organisers' meeting 3 stays accepted on the server.
        assertEquals("accepted", meeting(3).get("status").getAsString());
    }

    @Test
    public void acceptingATimeBooksTheMeetingForBothDelegates() throws Exception {
        app.signIn("ALICE1");
        app.launch(MeetingsActivity.class, new Intent());
        shows("Ben Baker");
        // getChildAt(0) is the first laid-out row, here the request from BEN222's delegate.
        row("recycler_view_received", 0).performClick();
        assertTrue(app.runUntil(MeetingDetailActivity.class, 3000));
        app.click("text_accept");
        // Accepting with no time selected only shows a prompt.
        shows("Please select at least one meeting time.");
        ok();
        // Selects the second proposed time; that time is the one booked for both sides.
        app.clickText("16 Jun 2027 15:00");
        app.click("text_accept");
        shows("Your meeting with Ben Baker is booked.");
        ok();
        assertTrue(app.runUntil(MeetingsActivity.class, 3000));
        shows(empty(0));
        tab("tv_booked");
        shows("Ben Baker", "Health data pilot", "16 Jun 2027 15:00");

        signInAgain("BEN222");
        // BEN222 sees the same booking from his side, with the other delegate's name.
        app.launch(MeetingsActivity.class, new Intent());
        // Ben's request to Alice, now booked, still counts against his limit
        shows("You can send 4 more meeting requests to delegates.");
        tab("tv_booked");
        shows("Alice Archer", "Health data pilot", "16 Jun 2027 15:00");
    }

    @Test
    public void suggestingFreeTimesReachesTheOtherDelegatesReceivedList() throws Exception {
        app.signIn("ALICE1");
        // The extras name delegate 102 as the target and set from_attendee.
        app.launch(SuggestMeetingActivity.class, new Intent().putExtra("delegate_id", 102).putExtra("from_attendee", true));
        // Gives the screen time to load the target before typing.
        app.run(800);
        app.type("edit_text_time_one", "20 Jun 2027 09:00");
        app.click("text_submit");
        // A time without a purpose is caught before anything is sent.
        shows("Please enter the purpose of the meeting.");
        ok();
        app.type("edit_text_meeting_purpose", "Seed round intro");
        app.click("text_submit");
        shows("Your meeting request has been sent to Ben Baker.");
        ok();
        app.run(300);
        // The server gives the new request id 7; it goes from 101 to 102 and is stored with type
        // 1.
        JsonObject sent = meeting(7);
        assertEquals(101, sent.get("from_delegate_id").getAsInt());
        assertEquals(102, sent.get("to_delegate_id").getAsInt());
        assertEquals(1, sent.get("type").getAsInt());

        signInAgain("BEN222");
        app.launch(MeetingsActivity.class, new Intent());
        shows("Alice Archer", "Seed round intro", "20 Jun 2027 09:00");
    }

    @Test
    public void suggestingLocationSlotsToARepresentative() throws Exception {
        app.signIn("ALICE1");
        // The target here is sponsor representative 502, which leads to location slots rather than
        // free times.
        app.launch(SuggestMeetingActivity.class, new Intent().putExtra("sponsor_representative_id", 502));
        app.run(1000);
        app.click("text_select_meeting_location");
        assertTrue(app.runUntil(MeetingLocationTimeSlotsActivity.class, 3000));
        List<String> slots = app.texts();
        // slot 21 (Library Pod at 10:00) is booked, so it is not offered
        assertTrue(slots.toString(), slots.containsAll(List.of("Garden Room", "15 Jun 2027 10:00 - 15 Jun 2027 10:30",
                "15 Jun 2027 11:00 - 15 Jun 2027 11:30", "16 Jun 2027 09:30 - 16 Jun 2027 10:00", "Library Pod",
                "15 Jun 2027 14:00 - 15 Jun 2027 14:30")));
        // This range appears once, under the free room only, because the other room's slot at the
        // same time is booked.
        assertEquals(1, Collections.frequency(slots, "15 Jun 2027 10:00 - 15 Jun 2027 10:30"));
        // Four taps: the fourth goes over the limit of three and is refused, so only the first
        // three stay selected.
        app.clickText("15 Jun 2027 10:00 - 15 Jun 2027 10:30");
        app.clickText("16 Jun 2027 09:30 - 16 Jun 2027 10:00");
        app.clickText("15 Jun 2027 14:00 - 15 Jun 2027 14:30");
        app.clickText("15 Jun 2027 11:00 - 15 Jun 2027 11:30");
        shows("You can select up to three time slots.");
        ok();
        // text_done returns the chosen slots to SuggestMeetingActivity.
        app.click("text_done");
        assertTrue(app.runUntil(SuggestMeetingActivity.class, 3000));
        shows("Garden Room", "Library Pod", "16 Jun 2027 09:30 - 16 Jun 2027 10:00");
        app.type("edit_text_meeting_purpose", "Banking for founders");
        app.click("text_submit");
        shows("Your meeting request has been sent to Omar Ortiz (Brightwell Bank).");
        JsonObject sent = meeting(7);
        assertEquals(502, sent.get("to_sr_id").getAsInt());
        // slotIds gives the location_slot ids of the three chosen slots in stored order.
        assertEquals("[11,13,22]", slotIds(sent));
        ok();
        app.run(300);

        // a second request to someone with a request still open is refused by the server
        app.launch(SuggestMeetingActivity.class, new Intent().putExtra("sponsor_representative_id", 501));
        app.run(800);
        app.type("edit_text_meeting_purpose", "Follow-up");
        app.type("edit_text_time_one", "20 Jun 2027 09:00");
        app.click("text_submit");
        shows("You already have a pending meeting request with Dana Dell (Fernvale Capital).");
    }

    @Test
    public void reSuggestingSendsNewTimesUnderTheLockedPurpose() throws Exception {
        app.signIn("ALICE1");
        app.launch(MeetingsActivity.class, new Intent());
        shows("Ben Baker");
        row("recycler_view_received", 0).performClick();
        assertTrue(app.runUntil(MeetingDetailActivity.class, 3000));
        // Suggesting another time opens ReSuggestMeetingActivity with the original purpose filled
        // in and disabled.
        app.click("text_suggest_another");
        assertTrue(app.runUntil(ReSuggestMeetingActivity.class, 3000));
        shows("Health data pilot");
        assertFalse(app.view("edit_text_meeting_purpose").isEnabled());
        // Submitting with no new time only shows a prompt.
        app.click("text_submit");
        shows("Please select at least one meeting time.");
        ok();
        app.type("edit_text_time_one", "21 Jun 2027 12:00");
        app.click("text_submit");
        shows("Your new times have been sent to Ben Baker.");
        ok();
        assertTrue(app.runUntil(MeetingsActivity.class, 3000));
        shows(empty(0));
        tab("tv_sent");
        shows("Ben Baker", "Health data pilot", "21 Jun 2027 12:00");
        // The original meeting is marked "resuggested", and the new request 7 links back to it
        // through parent_id 1.
        assertEquals("resuggested", meeting(1).get("status").getAsString());
        assertEquals(1, meeting(7).get("parent_id").getAsInt());
    }

    // ---- helpers ----

    /** Waits up to five seconds for the texts to show on the top screen (or its dialog). */
    private void shows(String... expected) throws InterruptedException {
        List<String> texts = app.texts();
        // Checks up to 50 rounds of 100 ms, reading the screen texts again after each round.
        for (int i = 0; i < 50 && !texts.containsAll(List.of(expected)); i++) {
            app.run(100);
            texts = app.texts();
        }
        // On failure the message prints the texts last seen.
        assertTrue(texts.toString(), texts.containsAll(List.of(expected)));
    }

    /** The configured empty-list message of the meetings tabs (0 received, 1 sent, 2 booked). */
    private String empty(int tab) {
        // Casts the top activity to FFBaseActivity, so it must be called while a meetings screen
        // is on top.
        return ((FFBaseActivity) app.top()).getConfigValue(tab);
    }

    /** The received tab's count badge shows the number. */
    private void badge(String count) {
        android.widget.TextView badge = (android.widget.TextView) app.view("tv_meeting_count");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());
    }

    private void ok() throws InterruptedException {
        // Taps the dialog's OK text and then lets 300 ms run so that the next screen or dialog can
        // appear.
        app.clickText("OK");
        app.run(300);
    }

    /** Opens Ben's request, the first received row, declines it and closes the confirmation. */
    private void declineBensRequest() throws InterruptedException {
        row("recycler_view_received", 0).performClick();
        assertTrue(app.runUntil(MeetingDetailActivity.class, 3000));
        app.click("text_decline");
        shows("You have declined the meeting request from Ben Baker.");
        ok();
    }

    private void openMeetingsTab() throws InterruptedException {
        // Loads the programme for one second before switching to its meetings tab.
        app.launch(ProgramActivity.class, new Intent());
        app.run(1000);
        app.click("tv_meetings_tab");
    }

    private void tab(String idName) throws InterruptedException {
        app.click(idName);
        app.run(500);
    }

    private View row(String recyclerId, int index) {
        // getChildAt indexes the attached child views, so index 0 is the first row laid out, not
        // necessarily adapter position 0 after a scroll.
        return ((RecyclerView) app.view(recyclerId)).getChildAt(index);
    }

    private void signInAgain(String loginKey) throws InterruptedException {
        // Clears the previous user's spf_user_data before the next sign-in; commit writes
        // synchronously, so nothing stale is read.
        RuntimeEnvironment.getApplication().getSharedPreferences("spf_user_data", 0).edit().clear().commit();
        app.signIn(loginKey);
    }

    private JsonObject meeting(int id) {
        // A linear scan of the server's meetings table; a missing id raises an AssertionError that
        // names it.
        for (JsonElement element : app.server.table("meetings")) {
            if (element.getAsJsonObject().get("meeting_id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no meeting " + id);
    }

    private static String slotIds(JsonObject meeting) {
        StringBuilder out = new StringBuilder();
        for (JsonElement time : meeting.getAsJsonArray("time")) {
            // The first id opens with "[" and each later one is preceded by a comma, so three ids
            // give "[11,13,22]"; an empty array yields just "]".
            out.append(out.length() == 0 ? "[" : ",").append(time.getAsJsonObject().get("location_slot").getAsInt());
        }
        return out.append("]").toString();
    }
}
