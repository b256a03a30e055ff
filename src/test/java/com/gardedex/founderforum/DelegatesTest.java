/*
 * Robolectric tests that drive the delegate screens through an AppDriver wired to a StubServer.
 * Each test signs in with a code, launches an activity and lets the app run, then checks visible
 * texts, list row counts and the rows held in the stub server's tables. Every test gets a new
 * driver in setUp, and tearDown closes it. The helpers poll instead of sleeping a fixed time:
 * waitFor re-checks a condition after each 200 ms of app run time for up to 20 s of wall clock,
 * and see and clickRow are built on it.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.my_profile.MatchInterest;
import com.gardedex.founderforum.profile.ProfileEditPresenter;
import com.gardedex.founderforum.ui.activity.AttendeeProfileActivity;
import com.gardedex.founderforum.ui.activity.CheckMustMeetActivity;
import com.gardedex.founderforum.ui.activity.FFHomeTeamListActivity;
import com.gardedex.founderforum.ui.activity.GripMatchActivity;
import com.gardedex.founderforum.ui.activity.MatchInterestActivity;
import com.gardedex.founderforum.ui.activity.MatchInterestNewActivity;
import com.gardedex.founderforum.ui.activity.MeetFFTeamActivity;
import com.gardedex.founderforum.ui.activity.MyConnectionsActivity;
import com.gardedex.founderforum.ui.activity.MyProfileActivity;
import com.gardedex.founderforum.ui.activity.WhoIsHereActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/** The delegate jobs: directory, profiles, connections, home team, own profile and match-making. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DelegatesTest {

    /**
     * A new driver for each test; each test sets up its own sign-in and server data on it.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // System properties outlive the test instance, so the picture path set by the
        // cropped-picture test has to be removed here or it stays set for every later test in the
        // same JVM.
        System.clearProperty("ff.crop.image");
        app.close();
    }

    /**
     * Launches with an empty Intent and gives the app 2.5 s, but waits for nothing in particular;
     * tests that need data loaded follow it with waitFor or see.
     */
    private void open(Class<? extends android.app.Activity> type) throws InterruptedException {
        app.launch(type, new Intent());
        app.run(2500);
    }

    /**
     * One check with no waiting, used to assert that something is absent or is already on screen.
     */
    private boolean shows(String text) {
        return app.texts().contains(text);
    }

    /** Lets the app run until the text shows (at most 20 s); true when it does. */
    private boolean see(String text) throws InterruptedException {
        return waitFor(() -> app.texts().contains(text));
    }

    /**
     * Polling helper behind see and clickRow; any condition that reads views or server tables can
     * be passed.
     */
    private boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time while each step runs the app for 200 ms, so the loop
        // ends as soon as the condition holds or once 20 s have passed.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            app.run(200);
        }
        // Evaluated once more so that a condition which became true during the last run step still
        // counts.
        return done.getAsBoolean();
    }

    private int rows(String listId) {
        // Counts as zero while the RecyclerView has no adapter yet, so waitFor can poll before the
        // first page arrives without a null dereference.
        return ((RecyclerView) app.view(listId)).getAdapter() == null ? 0 : ((RecyclerView) app.view(listId)).getAdapter().getItemCount();
    }

    /**
     * Linear scan of a stub-server table that returns the first row matching both integer columns,
     * or null when none does; tests poll for non-null to wait until the app has written the row.
     * Every row must carry both keys, because Gson's get returns null for a missing key and
     * getAsInt would then throw.
     */
    private JsonObject row(String table, String key, int value, String key2, int value2) {
        for (JsonElement element : app.server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get(key).getAsInt() == value && row.get(key2).getAsInt() == value2) {
                return row;
            }
        }
        return null;
    }

    private void clickRow(String listId, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition is null until the row is laid out, so the click waits
        // for it; the list id is the assertion message so that a failed wait names the list.
        assertTrue(listId, waitFor(() -> ((RecyclerView) app.view(listId)).findViewHolderForAdapterPosition(position) != null));
        ((RecyclerView) app.view(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives the click's effect, such as a new screen or a toast, 2.5 s to happen.
        app.run(2500);
    }

    @Test
    public void directoryPagesSearchesAndRefusesOwnProfile() throws Exception {
        // ALICE1 is delegate 101 in the stub data, the id that later checks look for in
        // grip_actions and favourites.
        app.signIn("ALICE1");
        open(WhoIsHereActivity.class);
        // The first page holds four rows.
        assertTrue(waitFor(() -> rows("recycler_view_connect") == 4));
        ((RecyclerView) app.view("recycler_view_connect")).scrollBy(0, 2000);
        // The test expects a scroll past the end of the list to request the next page; the 2.5 s
        // run lets that request complete.
        app.run(2500);
        // Two pages of four: every listed delegate, but not the one hidden from the list.
        assertTrue(app.texts().toString(), waitFor(() -> rows("recycler_view_connect") == 7));
        assertTrue(see("Alice Archer"));
        assertTrue(see("Last seen: Main Hall"));
        // Checked without waiting, since this delegate must never appear at all.
        assertFalse(shows("Hugo Novak"));

        // Row 0 is the signed-in delegate's own entry, so tapping it is expected to produce a
        // toast instead of opening a profile.
        clickRow("recycler_view_connect", 0);
        assertTrue(see("[toast] This is your own profile."));

        // Typing into the guest search fills a second list, recycler_view_guest; this query
        // matches two delegates.
        app.type("edt_search_guest", "host team");
        app.run(2500);
        assertTrue(waitFor(() -> rows("recycler_view_guest") == 2));
        assertTrue(see("Elena Garcia"));

        // A query that matches nobody is answered with a toast.
        app.type("edt_search_guest", "zzzz");
        app.run(2500);
        assertTrue(see("[toast] No data found"));
    }

    @Test
    public void directoryAfterARestartShowsItsSavedFirstPageAndPagesOn() throws Exception {
        app.signIn("ALICE1");
        open(WhoIsHereActivity.class);
        assertTrue(waitFor(() -> rows("recycler_view_connect") == 4));
        // Leaving the screen comes first, so it has saved its first page before the in-memory
        // state is wiped below.
        app.back();
        app.run(500);
        // a restarted app holds no rows in memory, only the first page saved in its file
        FFApplication application = (FFApplication) RuntimeEnvironment.getApplication();
        application.setConnectList(new ArrayList<>());
        application.connectListModel = null;
        // The paging counters are reset as well, so the screen starts from page one as it would
        // after a cold start.
        application.pageOffset = application.pageNumber = application.scrollPosition = 0;
        // Changing a title on the server after the save lets the test tell the saved page, with
        // the old title, from a fresh fetch.
        app.server.table("delegates").get(1).getAsJsonObject().addProperty("designation", "Chair");
        open(WhoIsHereActivity.class);
        assertTrue(shows("CEO")); // the saved page; a pull to refresh would bring Ben's new title
        ((RecyclerView) app.view("recycler_view_connect")).scrollBy(0, 2000);
        // Paging on from the saved page must still reach the same seven rows as a fresh load.
        assertTrue(app.texts().toString(), waitFor(() -> rows("recycler_view_connect") == 7));
    }

    @Test
    public void directoryRefreshThatFailsStopsSpinning() throws Exception {
        app.signIn("ALICE1");
        open(WhoIsHereActivity.class);
        assertTrue(waitFor(() -> rows("recycler_view_connect") == 4));
        // From here on every secured conferenceDelegate call fails with HTTP 503, and only the
        // refresh below makes one.
        app.server.secured("conferenceDelegate", call -> {
            throw new StubServer.Failure(503, "Down for maintenance");
        });
        app.pullDown("connect_pull_to_refresh");
        assertTrue(see("Something went wrong. Please try again."));
        // The spinner has to stop on the error path too, not only after a successful load.
        assertFalse(((SwipeRefreshLayout) app.view("connect_pull_to_refresh")).isRefreshing());
    }

    @Test
    public void matchedTabAndSwipesFromTheDirectory() throws Exception {
        app.signIn("ALICE1");
        open(WhoIsHereActivity.class);
        // The search tab is expected to list exactly one row.
        app.click("text_search");
        app.run(2500);
        assertTrue(waitFor(() -> rows("recycler_view_search") == 1));

        // The matches tab and then the start-swipe button open the swipe deck, whose first card is
        // delegate 103.
        app.click("text_matches");
        app.click("text_start_swipe");
        app.run(2500);
        assertTrue(see("Chloe Chen"));
        app.click("text_interested");
        // The interested tap becomes a grip_actions row from 101 to 103, polled for because the
        // request runs asynchronously; status 1 marks interest, while the skip test expects 0 for
        // skips.
        assertTrue(waitFor(() -> row("grip_actions", "delegate_id", 101, "match_delegate_id", 103) != null));
        assertEquals(1, row("grip_actions", "delegate_id", 101, "match_delegate_id", 103).get("status").getAsInt());
        assertTrue(see("You and Chloe Chen are a match!"));
    }

    @Test
    public void attendeeProfileFavouritesAndExplainsDisabledChat() throws Exception {
        app.signIn("ALICE1");
        open(MyConnectionsActivity.class);
        // The first connection opens the attendee profile screen, checked through the driver's top
        // activity.
        clickRow("recycler_view_connections", 0);
        assertTrue(app.top() instanceof AttendeeProfileActivity);
        assertTrue(see("Ben Baker"));
        assertTrue(see("Runs a clinic software company."));

        app.click("text_favourite");
        app.run(2500);
        assertTrue(see("Ben Baker is now one of your favourites."));
        assertTrue(row("favourites", "delegate_id", 101, "favourite_delegate_id", 102) != null);
        // After favouriting, the button is dimmed to half opacity.
        assertEquals(0.5f, app.view("text_favourite").getAlpha(), 0.01f);

        // Grace has no chat: the dimmed message button says why.
        open(WhoIsHereActivity.class);
        app.type("edt_search_guest", "grace");
        app.run(2500);
        clickRow("recycler_view_guest", 0);
        assertTrue(see("Grace Lee"));
        // The dimmed message button still takes the click and answers it with the reason.
        app.click("image_message");
        app.run(500);
        assertTrue(see("Chat is not enabled for this delegate."));
    }

    @Test
    public void myConnectionsListsMutualMatches() throws Exception {
        // BEN222's stub data holds a mutual match with ALICE1, shown with a Match label.
        app.signIn("BEN222");
        open(MyConnectionsActivity.class);
        assertTrue(see("Alice Archer"));
        assertTrue(see("Match"));
    }

    @Test
    public void myConnectionsSaysThereAreNone() throws Exception {
        // DEV444 has no connections in the stub data, so the empty-state text is expected.
        app.signIn("DEV444");
        open(MyConnectionsActivity.class);
        assertTrue(see("You have no connections yet. Swipe right on delegates you would like to meet."));
    }

    @Test
    public void homeTeamGroupedByCompanyWithSearch() throws Exception {
        app.signIn("ALICE1");
        open(FFHomeTeamListActivity.class);
        // Teams are grouped under their company, and each company is one row.
        assertTrue(see("Forum Host Team"));
        assertTrue(see("Novak Events"));

        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) app.view("search_view");
        search.setQuery("nothing like it", false);
        app.run(500);
        // A query that matches no company shows tv_no_data.
        assertEquals(View.VISIBLE, app.view("tv_no_data").getVisibility());
        // Filtering down to the host company makes row 0 that company, whose screen then lists its
        // team members.
        search.setQuery("host", false);
        app.run(500);
        clickRow("rv_bids", 0);
        assertTrue(app.top() instanceof MeetFFTeamActivity);
        assertTrue(see("Elena Garcia"));
        assertTrue(see("Farid Khan"));
    }

    @Test
    public void homeTeamSearchBeforeAnyTeamIsAnnounced() throws Exception {
        // Every profile is taken off the home team before sign-in, so the list starts with no
        // groups.
        for (JsonElement profile : app.server.table("delegate_profiles")) {
            profile.getAsJsonObject().addProperty("is_home_team", 0);
        }
        app.signIn("ALICE1");
        open(FFHomeTeamListActivity.class);
        ((android.support.v7.widget.SearchView) app.view("search_view")).setQuery("host", false);
        // The only check is that filtering an empty list leaves the screen running.
        app.run(300);
        assertFalse(app.top().isFinishing());
    }

    @Test
    public void myProfileUploadsTheCroppedPicture() throws Exception {
        // A 600x400 PNG goes in; the expected save message names 300x200, which is half of each
        // side.
        File picture = File.createTempFile("portrait", ".png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture file is passed to the app through this property, which tearDown clears.
        System.setProperty("ff.crop.image", picture.getPath());
        app.signIn("ALICE1");
        open(MyProfileActivity.class);
        assertTrue(see("Builds warehouse robots."));
        assertTrue(see("Fundraising, Robotics"));

        app.click("image_profile");
        // The save message carries more text around the size, so any on-screen text that contains
        // it is accepted.
        assertTrue(app.texts().toString(), waitFor(() -> app.texts().stream().anyMatch(t -> t.contains("(300x200) has been saved."))));
        String saved = app.server.table("delegate_profiles").get(0).getAsJsonObject().get("image").getAsString();
        // The stored name ends in .jpg even though a PNG went in.
        assertTrue(saved.endsWith(".jpg"));

        // A .jpg file holding plain text is handed straight to the presenter, skipping the crop
        // step.
        File notAnImage = File.createTempFile("notes", ".jpg");
        java.nio.file.Files.write(notAnImage.toPath(), "plain text".getBytes());
        MyProfileActivity screen = (MyProfileActivity) app.top();
        new ProfileEditPresenter(screen, screen).uploadProfileImage(Uri.fromFile(notAnImage));
        assertTrue(see("Something went wrong. Please try again."));
        // The failed upload must leave the previously stored image name untouched.
        assertEquals(saved, app.server.table("delegate_profiles").get(0).getAsJsonObject().get("image").getAsString());
    }

    @Test
    public void matchInterestListComesBackWithResult100() throws Exception {
        app.signIn("ALICE1");
        open(MyProfileActivity.class);
        assertTrue(see("Fundraising, Robotics"));
        // The match-interest row on the profile opens MatchInterestActivity.
        app.click("relative_match_interest");
        assertTrue(waitFor(() -> app.top() instanceof MatchInterestActivity));
        MatchInterestActivity list = (MatchInterestActivity) app.top();
        assertTrue(see("Climate"));
        // Leaving through the toolbar's home button is what sets the result; the code and data are
        // then read from the finished activity's shadow.
        app.click("btn_toolbar_home");
        app.run(500);
        assertEquals(100, shadowOf(list).getResultCode());
        ArrayList<MatchInterest> back = shadowOf(list).getResultIntent().getParcelableArrayListExtra("match_interest_data");
        // All five interests come back with their selection flags, not only the selected ones.
        assertEquals(5, back.size());
        assertTrue(back.get(0).isSelected());
        assertFalse(back.get(1).isSelected());
    }

    @Test
    public void editProfileSavesAndReturnsTheProfile() throws Exception {
        app.signIn("ALICE1");
        open(MyProfileActivity.class);
        assertTrue(see("Fundraising, Robotics"));
        app.click("text_edit_profile");
        // The edit button opens MatchInterestNewActivity, which holds both the designation field
        // and the interest list.
        assertTrue(waitFor(() -> app.top() instanceof MatchInterestNewActivity));
        assertTrue(app.top() instanceof MatchInterestNewActivity);

        // An empty designation blocks the save with a message and leaves the screen open.
        app.type("et_designation", "");
        app.click("btn_toolbar_home");
        app.run(2500);
        assertTrue(see("Please enter your designation."));

        app.type("et_designation", "Chief Robot Officer");
        // the row's checkbox, as a tap on it sets it
        ((com.gardedex.founderforum.adapters.MatchInterestAdapter) ((RecyclerView) app.view("recycler_view_match_interest")).getAdapter())
                .getInterests().get(4).setSelected(true);
        // A valid save goes back to the profile, which shows the new title and the added interest
        // at the end of the list.
        app.click("btn_toolbar_home");
        assertTrue(waitFor(() -> app.top() instanceof MyProfileActivity));
        assertTrue(see("Chief Robot Officer"));
        assertTrue(see("Fundraising, Robotics, Climate"));
        assertTrue(see("Your profile has been updated."));
        // The server stores interest ids as a JSON array; selecting the fifth row (index 4) adds 5
        // to the 1 and 3 already stored.
        assertEquals("[1,3,5]", app.server.table("delegate_profiles").get(0).getAsJsonObject().get("match_interest").toString());
    }

    @Test
    public void gripMatchSwipesAreStoredAndTheDeckRunsOut() throws Exception {
        app.signIn("ALICE1");
        open(GripMatchActivity.class);
        app.click("text_start_swipe");
        app.run(2500);
        assertTrue(see("Chloe Chen"));
        // The texts dump is the failure message, to show what the card actually held.
        assertTrue(app.texts().toString(), see("Robotics, Hiring"));
        // One skip for each card, in deck order; each waits for its row before the next tap, so
        // every tap is matched to its own card.
        for (int id : new int[] {103, 104, 106, 107}) {
            app.click("text_skip");
            assertTrue(waitFor(() -> row("grip_actions", "delegate_id", 101, "match_delegate_id", id) != null));
            app.run(1000);
        }
        for (int id : new int[] {103, 104, 106, 107}) {
            // Skips are stored with status 0.
            assertEquals(0, row("grip_actions", "delegate_id", 101, "match_delegate_id", id).get("status").getAsInt());
        }
        // After the fourth skip the deck is empty and its empty message shows.
        assertTrue(see("No matching delegates found."));
    }

    @Test
    public void mustMeetRowsShowEachUsersDetailsWhileScrolling() throws Exception {
        // Dev comes first with no role, company, bio or last seen; everyone after him has all four
        for (JsonElement element : app.server.table("delegates")) {
            // Only delegate 104 loses its designation.
            if (element.getAsJsonObject().get("id").getAsInt() == 104) {
                element.getAsJsonObject().addProperty("designation", "");
            }
        }
        for (JsonElement element : app.server.table("delegate_profiles")) {
            JsonObject profile = element.getAsJsonObject();
            boolean dev = profile.get("delegate_id").getAsInt() == 104;
            // show_location 0 hides the last-seen line for 104 alone; every profile gets the same
            // last-seen values, so the others have one to show.
            profile.addProperty("show_location", dev ? 0 : 1);
            profile.addProperty("last_seen", "Main Hall");
            profile.addProperty("last_seen_at", "10:00");
            // Only 104's description is emptied; the rest keep theirs.
            profile.addProperty("description", dev ? "" : profile.get("description").getAsString());
        }
        JsonArray matches = app.server.table("super_matches");
        // Five copies of the first suggestion are added with other match ids, and the original is
        // then pointed at 104. That gives six rows with 104 first, enough that the list has to
        // scroll and reuse its row views.
        for (int id : new int[] {102, 105, 106, 108, 103}) {
            matches.add(matches.get(0).deepCopy());
            matches.get(matches.size() - 1).getAsJsonObject().addProperty("match_delegate_id", id);
        }
        matches.get(0).getAsJsonObject().addProperty("match_delegate_id", 104);
        app.signIn("ALICE1");
        open(CheckMustMeetActivity.class);
        assertTrue(see("Dev Patel"));
        RecyclerView list = (RecyclerView) app.view("rcv_must_meets");
        // Scrolls 50 px at a time for at most 40 steps, checking every attached row after each
        // step, so a reused row view must switch its four fields to match its new delegate.
        for (int step = 0; step < 40 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows are identified by their name text, because child positions change as the
                // list scrolls.
                boolean dev = "Dev Patel".contentEquals(((TextView) row.findViewById(R.id.rcv_txt_usr_nme)).getText());
                for (int id : new int[] {R.id.rcv_txt_usr_desig, R.id.rcv_txt_usr_lastseen, R.id.rcv_txt_bio, R.id.rcv_txt_bio_desc}) {
                    assertEquals(dev ? View.GONE : View.VISIBLE, row.findViewById(id).getVisibility());
                }
            }
        }
        // The 40 steps must have reached the bottom, or the later rows would not all have been
        // checked.
        assertFalse(list.canScrollVertically(1));
    }

    @Test
    public void gripCardSwipedWhileOfflineStaysOnTheDeck() throws Exception {
        app.signIn("ALICE1");
        open(GripMatchActivity.class);
        app.click("text_start_swipe");
        assertTrue(see("Chloe Chen"));
        // The current network info is kept so it can be restored, and then no active network is
        // reported, so the next skip happens offline.
        ConnectivityManager connectivity = (ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.click("text_skip");
        app.run(1000);
        // Back online, the second skip has to record card 103, which shows that the offline skip
        // left that card on the deck.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.click("text_skip");
        assertTrue(waitFor(() -> row("grip_actions", "delegate_id", 101, "match_delegate_id", 103) != null));
    }

    @Test
    public void mustMeetChatMarksTheSuggestion() throws Exception {
        app.signIn("ALICE1");
        open(CheckMustMeetActivity.class);
        assertTrue(see("Chloe Chen"));
        assertTrue(see("Grace Lee"));
        app.clickText("Chat");
        // The result of the wait is not asserted; the line after it is. The 101 to 103 suggestion
        // row has to exist, or get on null would throw.
        waitFor(() -> row("super_matches", "delegate_id", 101, "match_delegate_id", 103).get("marked").getAsBoolean());
        assertTrue(row("super_matches", "delegate_id", 101, "match_delegate_id", 103).get("marked").getAsBoolean());
    }
}
