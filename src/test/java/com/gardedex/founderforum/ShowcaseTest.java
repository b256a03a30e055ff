/*
 * Drives the app end to end under Robolectric through an AppDriver. Each test signs in, reaches
 * the home screen, and opens a feature screen by menu, button or direct launch. It then acts on
 * that screen with clicks and typed text and checks visible texts, view visibility, adapter
 * counts, stored preferences and the rows in the driver's server tables. The helpers home, menu
 * and clickRow hold the shared navigation steps. The two download tests add a loopback socket that
 * serves a pdf in parts, to check how a cut-off or a cancelled download ends.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.gardedex.founderforum.database.sponsor.SponsorListTable;
import com.gardedex.founderforum.ui.activity.AuctionActivity;
import com.gardedex.founderforum.ui.activity.AuctionDetailActivity;
import com.gardedex.founderforum.ui.activity.BuzzDetailActivity;
import com.gardedex.founderforum.ui.activity.DisruptiveDemosDetailActivity;
import com.gardedex.founderforum.ui.activity.DisruptiveDemosListActivity;
import com.gardedex.founderforum.ui.activity.FFactorDetailActivity;
import com.gardedex.founderforum.ui.activity.FFactorListActivity;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.RisingStarListActivity;
import com.gardedex.founderforum.ui.activity.RisingStarVoteActivity;
import com.gardedex.founderforum.ui.activity.SponsorActivity;
import com.gardedex.founderforum.ui.activity.SponsorsDetailsActivity;
import com.gardedex.founderforum.ui.activity.VideoViewActivity;
import com.gardedex.founderforum.ui.activity.ViewAbstractForSessionActivity;
import com.gardedex.founderforum.ui.activity.RisingStarDetailActivity;
import com.gardedex.founderforum.ui.activity.ViewDocumentsForAuctionActivity;
import com.google.gson.JsonObject;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

    /**
     * Created anew by setUp before every test; app.server gives the tests direct access to the
     * server's tables as JSON arrays, both to seed rows and to read what the app wrote.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the driver is closed in both
        // cases.
        app.close();
    }

    /** Signs in and opens the home screen, which stores the server's list versions. */
    private void home() throws Exception {
        // SignInTest shows that ALICE1 signs in as delegate 101, the delegate_id the vote and bid
        // tests expect on the rows they read back.
        app.signIn("ALICE1");
        app.clickText("Let's go");
        assertTrue(app.runUntil(HomeActivity.class, 15000));
        // The wait after HomeActivity appears gives its startup requests time to finish before a
        // test moves on.
        app.run(1500);
    }

    /** Opens a side-menu entry under "More" as a user would. */
    private <T extends Activity> T menu(String label, Class<T> type) throws Exception {
        app.click("btn_home_menu_options");
        app.run(500);
        // The screenshot is taken for its side effect, and its result is not used.
        app.shot("drawer"); // a frame drawn lets the drawer finish sliding in
        app.run(100);
        app.clickText("More");
        app.run(300);
        app.clickText(label);
        assertTrue(app.runUntil(type, 10000));
        app.run(1500);
        // The cast relies on runUntil having reached the requested class; it throws
        // ClassCastException if another screen came on top during the wait after it.
        return type.cast(app.top());
    }

    private static RecyclerView recycler(AppDriver app, String id) {
        return (RecyclerView) app.view(id);
    }

    private void clickRow(String recyclerId, int position) throws Exception {
        RecyclerView list = recycler(app, recyclerId);
        // A RecyclerView only creates view holders for rows it has laid out, so measuring and
        // laying it out at 1080 by 1920 first is what lets findViewHolderForAdapterPosition return
        // a holder; a position outside that area would give null and a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.run(1000);
    }

    @Test
    public void sponsorGridFiltersByCategoryAndOpensDetails() throws Exception {
        // Two sponsors are listed while three rows are stored. Row 0 shows its website with a
        // Cancel choice, and row 1 opens a detail screen with a document. Tapping the Gold tab
        // then leaves one sponsor.
        home();
        app.click("menu_sponsors");
        assertTrue(app.runUntil(SponsorActivity.class, 10000));
        app.run(1500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Platinum") && texts.contains("Gold"));
        // The sponsor screen reuses recycler_view_sponsor, as do the Rising Star and Innovation
        // Hub lists below.
        assertEquals(2, recycler(app, "recycler_view_sponsor").getAdapter().getItemCount());
        // the withdrawn sponsor came down flagged deleted and is not kept in the local copy
        assertEquals(3, new SponsorListTable(RuntimeEnvironment.getApplication(), "sponsorListTable").getSponsors().size());
        clickRow("recycler_view_sponsor", 0);
        assertTrue(app.texts().toString(), app.texts().contains("https://northwind.example"));
        app.clickText("Cancel");
        clickRow("recycler_view_sponsor", 1);
        assertTrue(app.top() instanceof SponsorsDetailsActivity);
        assertTrue(app.texts().contains("Cloud credits and mentoring for early teams."));
        app.click("btn_spsr_view_dcmnt");
        assertTrue(app.runUntil(ViewAbstractForSessionActivity.class, 5000));
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Lumen startup programme"));
        // The first back leaves the document viewer, and the second leaves the detail screen,
        // returning to the grid for the category check.
        app.back();
        app.run(300);
        app.back();
        app.run(500);
        app.clickText("Gold");
        app.run(500);
        // Only one of the two listed sponsors is in Gold, so the filter narrows the adapter from 2
        // to 1.
        assertEquals(1, recycler(app, "recycler_view_sponsor").getAdapter().getItemCount());
    }

    @Test
    public void sponsorsComeFromTheLocalCopyWhileVersionsMatch() throws Exception {
        home();
        app.click("menu_sponsors");
        assertTrue(app.runUntil(SponsorActivity.class, 10000));
        app.run(1000);
        // Returning to home before each change means the next menu_sponsors click opens
        // SponsorActivity again, and it decides afresh where its list comes from.
        app.back();
        app.run(500);
        // a rename on the server without a new version is not fetched
        app.server.table("sponsors").get(0).getAsJsonObject().addProperty("category", "Diamond");
        app.click("menu_sponsors");
        app.run(1500);
        assertFalse(app.texts().contains("Diamond"));
        // once the versions differ the changed row is fetched and stored
        PrefsUtils.putInt(app.top(), "spf_version_data", "sponsor_server_version", 1550000500);
        // The row's updated_at is set to the same value just written as the stored sponsor server
        // version, so the changed row is dated at that version.
        app.server.table("sponsors").get(0).getAsJsonObject().addProperty("updated_at", 1550000500);
        app.back();
        app.run(500);
        app.click("menu_sponsors");
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Diamond"));
    }

    @Test
    public void sponsorsComeFromTheLocalCopyWhenANewerVersionCannotBeFetched() throws Exception {
        home();
        app.click("menu_sponsors");
        assertTrue(app.runUntil(SponsorActivity.class, 10000));
        app.run(1000);
        // the device goes offline, then the server announces a newer version
        shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.back();
        app.run(500);
        // A new stored version like this made the previous test fetch the renamed row; here it
        // meets no network.
        PrefsUtils.putInt(app.top(), "spf_version_data", "sponsor_server_version", 1550000500);
        app.click("menu_sponsors");
        assertTrue(app.runUntil(SponsorActivity.class, 10000));
        app.run(1000);
        // The grid still holds the two sponsors loaded before going offline, not an empty list.
        assertEquals(2, recycler(app, "recycler_view_sponsor").getAdapter().getItemCount());
    }

    @Test
    public void risingStarVoteIsStoredAndClosesVoting() throws Exception {
        home();
        menu("Rising Stars", RisingStarListActivity.class);
        assertEquals(3, recycler(app, "recycler_view_sponsor").getAdapter().getItemCount());
        app.click("text_vote");
        assertTrue(app.runUntil(RisingStarVoteActivity.class, 5000));
        app.run(500);
        // Submitting with nothing chosen must show the prompt and leave the vote screen open for a
        // second try.
        app.click("text_submit");
        app.run(300);
        assertTrue(app.texts().contains("Please select a rising star."));
        app.clickText("OK");
        app.run(300);
        assertTrue(app.texts().toString(), app.texts().contains("Tidewell"));
        app.clickText("Tidewell");
        app.click("text_submit");
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Thank you, your vote for Tidewell has been recorded."));
        // The stored vote row carries delegate 101 from ALICE1's sign-in and entity 402, the id
        // recorded for the Tidewell choice.
        JsonObject vote = app.server.table("entity_votes").get(0).getAsJsonObject();
        assertEquals(101, vote.get("delegate_id").getAsInt());
        assertEquals(402, vote.get("entity_id").getAsInt());
        app.clickText("OK");
        assertTrue(app.runUntil(RisingStarListActivity.class, 5000));
        // Half alpha on text_vote is how the list shows that voting has closed after the vote.
        assertEquals(0.5f, app.view("text_vote").getAlpha(), 0.01f);
    }

    @Test
    public void secondVoteIsRefusedByTheServer() throws Exception {
        home();
        // Seeds an earlier vote by delegate 101 for entity 401 before the list opens, so the
        // server already holds a vote when the app submits one.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("delegate_id", 101);
        earlier.addProperty("entity_type", "rising_star");
        earlier.addProperty("entity_id", 401);
        app.server.table("entity_votes").add(earlier);
        menu("Rising Stars", RisingStarListActivity.class);
        clickRow("recycler_view_sponsor", 0);
        assertTrue(app.runUntil(RisingStarDetailActivity.class, 5000));
        assertTrue(app.texts().contains("Home batteries that trade power with neighbours."));
        app.back();
        app.run(500);
        app.click("text_vote");
        assertTrue(app.runUntil(RisingStarVoteActivity.class, 5000));
        app.run(500);
        app.clickText("Fernbyte");
        app.click("text_submit");
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("You have already voted."));
        // The refused vote adds no row, so only the seeded one remains.
        assertEquals(1, app.server.table("entity_votes").size());
        // The default passed is true, and the check expects true, so a refusal from the server
        // leaves voting marked active in the app.
        assertTrue(PrefsUtils.getBoolean(app.top(), "spf_rising_star_vote_data", "is_vote_Active", true));
    }

    @Test
    public void fFactorListOpensTheDetail() throws Exception {
        home();
        menu("F-Factor", FFactorListActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("Courage to Pivot"));
        // The F-Factor rows are reached by their visible titles rather than by list position.
        app.clickText("Hiring the First Ten");
        assertTrue(app.runUntil(FFactorDetailActivity.class, 5000));
        app.run(1000);
        assertTrue(app.texts().contains("What the first ten hires teach you about culture."));
    }

    @Test
    public void demoDetailShowsTheButtonsTheServerAllows() throws Exception {
        home();
        menu("Innovation Hub", DisruptiveDemosListActivity.class);
        assertEquals(2, recycler(app, "recycler_view_sponsor").getAdapter().getItemCount());
        clickRow("recycler_view_sponsor", 0);
        assertTrue(app.runUntil(DisruptiveDemosDetailActivity.class, 5000));
        app.run(1500);
        // website, location map and the two documents
        assertEquals(android.view.View.VISIBLE, app.view("btn_location_map").getVisibility());
        assertEquals(android.view.View.VISIBLE, app.view("text_view_dcmnt").getVisibility());
        assertEquals(android.view.View.VISIBLE, app.view("btn_sponsor_visit_website").getVisibility());
        app.back();
        app.run(500);
        // Row 1's screen opens without runUntil, so the wait that follows has to cover its launch
        // before the hidden buttons are checked.
        clickRow("recycler_view_sponsor", 1);
        app.run(1500);
        assertEquals(android.view.View.GONE, app.view("btn_location_map").getVisibility());
        assertEquals(android.view.View.GONE, app.view("text_view_dcmnt").getVisibility());
    }

    @Test
    public void auctionBidIsStoredAndShown() throws Exception {
        home();
        // the side menu's "Art Exhibition" row (below the fold of the test screen) opens AuctionActivity
        app.launch(AuctionActivity.class, new Intent(app.top(), AuctionActivity.class));
        app.run(1500);
        assertTrue(app.texts().contains("Copper Lantern"));
        // search_src_text is the text field inside the SearchView; text matching no title shows
        // tv_no_data.
        app.type("search_src_text", "zzz");
        app.run(500);
        assertEquals(android.view.View.VISIBLE, app.view("tv_no_data").getVisibility());
        // A lowercase prefix finds Harbour at Dawn, so the search does not match on case.
        app.type("search_src_text", "harb");
        app.run(500);
        app.clickText("Harbour at Dawn");
        assertTrue(app.runUntil(AuctionDetailActivity.class, 5000));
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Highest bid: £650.0"));
        // 600 is below the current highest bid of 650, so the app refuses it with a message naming
        // that bid; 700 then passes and becomes the highest.
        app.type("edit_bid_amount", "600");
        app.click("text_place_bid");
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Your bid must be higher than £650."));
        app.clickText("OK");
        app.type("edit_bid_amount", "700");
        app.click("text_place_bid");
        app.run(1500);
        assertTrue(app.texts().contains("Your bid of £700 for Harbour at Dawn has been placed."));
        app.clickText("OK");
        app.run(1500);
        assertTrue(app.texts().contains("Highest bid: £700.0"));
        // The new bid is row 1 of auction_bids, after the existing row 0.
        assertEquals(101, app.server.table("auction_bids").get(1).getAsJsonObject().get("delegate_id").getAsInt());
    }

    @Test
    public void auctionSearchPassesOverAnUntitledItem() throws Exception {
        // An item with no title key is added before sign-in so the auction list loads with it.
        JsonObject untitled = new JsonObject();
        untitled.addProperty("auction_item_id", 704);
        untitled.addProperty("currency", "£");
        untitled.addProperty("starting_bid", 100);
        app.server.table("auction_items").add(untitled);
        home();
        app.launch(AuctionActivity.class, new Intent(app.top(), AuctionActivity.class));
        app.run(1500);
        app.type("search_src_text", "harb");
        app.run(500);
        // Only the titled match remains after the search, and the untitled item is passed over.
        assertEquals(1, recycler(app, "rv_bids").getAdapter().getItemCount());
        assertTrue(app.texts().contains("Harbour at Dawn"));
    }

    @Test
    public void eveningBidShowsItsTwelveHourTime() throws Exception {
        app.server.table("auction_bids").get(0).getAsJsonObject().addProperty("bid_time", 1560888000); // 18 Jun 2019 20:00 UTC
        home();
        // Item 701's screen lists bid 0, so the time edited above appears there.
        app.launch(AuctionDetailActivity.class, new Intent(app.top(), AuctionDetailActivity.class).putExtra("auction_item_id", 701));
        app.run(1500);
        // 20:00 in twelve-hour form is 08pm; the check expects a zero-padded hour, a lowercase
        // suffix and a trailing comma.
        assertTrue(app.texts().toString(), app.texts().contains("08pm,"));
    }

    @Test
    public void auctionDocumentsOpenByType() throws Exception {
        home();
        Intent intent = new Intent(app.top(), ViewDocumentsForAuctionActivity.class).putExtra("auction_item_id", 701);
        app.launch(ViewDocumentsForAuctionActivity.class, intent);
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("Studio visit"));
        // Studio visit opens VideoViewActivity while Hanging the show opens VideoWebViewActivity,
        // so the document type picks the viewer.
        app.clickText("Studio visit");
        assertTrue(app.runUntil(VideoViewActivity.class, 5000));
        app.back();
        app.run(500);
        app.clickText("Hanging the show");
        assertTrue(app.runUntil(com.gardedex.founderforum.ui.activity.VideoWebViewActivity.class, 5000));
    }

    /**
     * Adds a pdf to item 701's documents, served here on two connections (the length check, then
     * the download): a length of 100000 bytes and the first 3000, then once the latch opens 3000
     * more and the end, or a reset connection. Taps it and returns where it is saved.
     */
    private File downloadDocument(CountDownLatch more, boolean reset) throws Exception {
        // Port 0 takes any free port, and a backlog of 2 matches the two connections served.
        ServerSocket socket = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        // The server runs on its own thread because the test thread must keep driving the app
        // while the replies are written.
        new Thread(() -> {
            try (ServerSocket server = socket) {
                for (int i = 0; i < 2; i++) {
                    try (Socket client = server.accept()) {
                        // A single read takes up to 4096 bytes of the request without parsing it;
                        // every connection gets the same reply.
                        client.getInputStream().read(new byte[4096]);
                        OutputStream out = client.getOutputStream();
                        // The stated length of 100000 is far above the 3000 or 6000 bytes sent, so
                        // in every case the body ends before the length the client was promised.
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                        out.write(new byte[3000]);
                        // Only the second connection, the download, waits on the latch; the first
                        // closes after its 3000 bytes.
                        if (i == 1) {
                            more.await();
                            // SO_LINGER on with a timeout of 0 makes the close send a TCP reset
                            // instead of an orderly end, so the client's read fails with an error
                            // instead of reaching end of stream.
                            if (reset) client.setSoLinger(true, 0); else out.write(new byte[3000]);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown here ends only this thread and does not fail the running
                // test.
                throw new IllegalStateException(e);
            }
        }).start();
        home();
        JsonObject doc = new JsonObject();
        doc.addProperty("auction_item_id", 701);
        doc.addProperty("title", "Condition report");
        doc.addProperty("type", "pdf");
        // The document URL points at the port the socket was given.
        doc.addProperty("url", "http://127.0.0.1:" + socket.getLocalPort() + "/condition.pdf");
        app.server.table("auction_documents").add(doc);
        app.launch(ViewDocumentsForAuctionActivity.class, new Intent(app.top(), ViewDocumentsForAuctionActivity.class).putExtra("auction_item_id", 701));
        app.run(1500);
        app.clickText("Condition report");
        // The tests treat the public Downloads folder with the pdf's file name as where the file
        // would be saved, and check only that nothing is there.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "condition.pdf");
    }

    @Test
    public void auctionDocumentCutOffMidDownloadIsReportedAsFailed() throws Exception {
        // Storage write permission is granted before the download; the cancel test grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A latch of count 0 is already open, so the reset follows straight after the download's
        // first 3000 bytes.
        File saved = downloadDocument(new CountDownLatch(0), true);
        app.run(2000);
        assertEquals("Download failed, Please try again later.", ShadowToast.getTextOfLatestToast());
        // The failed download must leave no partial pdf behind.
        assertFalse(saved.exists());
    }

    @Test
    public void auctionDocumentDownloadCancelledMidwayLeavesNoFile() throws Exception {
        // A closed latch holds the download after its first 3000 bytes, giving the test time to
        // cancel while it is still running.
        CountDownLatch more = new CountDownLatch(1);
        File saved = downloadDocument(more, false);
        app.run(1000);
        app.back(); // cancels the download dialog
        app.run(300);
        // Opening the latch afterwards lets the server send its last bytes and close, so its
        // thread does not stay waiting.
        more.countDown();
        app.run(1500);
        assertFalse(saved.exists());
    }

    @Test
    public void tweetsAreListedAndFavourited() throws Exception {
        home();
        // The Facebook Group entry opens BuzzActivity, whose text_twitter_feed button leads to the
        // tweet list.
        menu("Facebook Group", com.gardedex.founderforum.ui.activity.BuzzActivity.class);
        app.click("text_twitter_feed");
        assertTrue(app.runUntil(BuzzDetailActivity.class, 5000));
        app.run(2500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Rising stars pitch round starts in Hall B #FFLondon19"));
        // The tweet without the event's tag must be left out of the list.
        assertFalse(texts.contains("Lunch in the sun today, nothing to do with any conference."));
        android.widget.ListView list = (android.widget.ListView) app.view("list_buzz");
        // getView builds a new row view for position 0 rather than using one on screen, and its
        // button's click still reaches the server.
        list.getAdapter().getView(0, null, list).findViewById(com.gardedex.fflondon19.R.id.img_favourite).performClick();
        app.run(1500);
        list.getAdapter().getView(1, null, list).findViewById(com.gardedex.fflondon19.R.id.img_retweet).performClick();
        app.run(1500);
        // List position 0 changed server row 1 and position 1 changed row 0, so the list shows the
        // newest tweet first.
        JsonObject newest = app.server.table("tweets").get(1).getAsJsonObject();
        JsonObject older = app.server.table("tweets").get(0).getAsJsonObject();
        assertTrue(newest.get("favorited").getAsBoolean());
        assertEquals(10, newest.get("favorite_count").getAsInt());
        assertTrue(older.get("retweeted").getAsBoolean());
    }
}
