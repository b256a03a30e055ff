/*
 * Robolectric tests that run the app through AppDriver against its stub server and check what the
 * screens show and which screen each tap starts. openHome signs a delegate in, passes the
 * onboarding screen and waits for HomeActivity. Other tests launch a single screen directly after
 * signIn. Started screens are read from the shadow application's queue through started(), so the
 * driver never opens them. Some tests edit the stub server's tables before or during a test to
 * change what the app fetches, and the last test calls the server's HTTP API directly through
 * call().
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gardedex.founderforum.models.conf_configuration.Hall;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.InformationActivity;
import com.gardedex.founderforum.ui.activity.LastLocationActivity;
import com.gardedex.founderforum.ui.activity.MessageActivity;
import com.gardedex.founderforum.ui.activity.MyProfileActivity;
import com.gardedex.founderforum.ui.activity.OnBoardActivity;
import com.gardedex.founderforum.ui.activity.RecommendationActivity;
import com.gardedex.founderforum.ui.activity.SponsorActivity;
import com.gardedex.founderforum.ui.activity.SurveyActivity;
import com.gardedex.founderforum.ui.activity.ViewMapActivity;
import com.gardedex.founderforum.ui.activity.VillaAlbaniActivity;
import com.gardedex.founderforum.ui.activity.WebViewActivity;
import com.gardedex.founderforum.ui.activity.WhatsOnActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A new driver is built before each test and closed after it; tests reach the stub server's
     * tables through its server field.
     */
    private AppDriver app;
    /**
     * The Robolectric application, used for preferences, system services and the shadow that
     * records started screens.
     */
    private Application context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failing test as well, so the driver is closed either way.
        app.close();
    }

    /**
     * Fails at once unless signing in lands on OnBoardActivity. After the tap it waits up to 15 s
     * for HomeActivity to be on top and returns it.
     */
    private HomeActivity openHome(String loginKey) throws Exception {
        assertTrue(app.signIn(loginKey) instanceof OnBoardActivity);
        app.click("text_let_go");
        assertTrue(app.runUntil(HomeActivity.class, 15000));
        // The result is ignored: if the header is not shown within a second the method still
        // returns, and callers then wait for their own texts.
        waitForText("What's Happening", 1000);
        return (HomeActivity) app.top();
    }

    /**
     * Polls in rounds of 100 ms of driver time, drawing a frame each round. Because this is a
     * do-while, a millis of 0 still gives one round. It returns true as soon as one entry of
     * texts() equals the whole string.
     */
    private boolean waitForText(String text, long millis) throws Exception {
        // The deadline is wall-clock time, so the number of rounds depends on how long each run
        // and shot take.
        long end = System.currentTimeMillis() + millis;
        do {
            app.run(100);
            app.shot("home-test"); // drawing moves the drawer's slide animation on, as frames do
            if (app.texts().contains(text)) {
                return true;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The screen the last tap started, taken off the queue so the driver does not open it. */
    private Intent started() {
        // Robolectric returns null here once the queue is empty; each call consumes one entry.
        return shadowOf(context).getNextStartedActivity();
    }

    /**
     * Returns null when no screen was started, so an assertEquals on the class name fails with a
     * message instead of a NullPointerException.
     */
    private String startedClass() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The first delegate's home lists only sessions it registered for. The schedule pager then
     * shows the remaining items, omits a cancelled one and stores the program version the server
     * sent.
     */
    @Test
    public void homeShowsTheCallersSessionsRunningNowAndUpNext() throws Exception {
        openHome("ALICE1");
        assertTrue(waitForText("Panel: Scaling hardware startups", 10000));
        // Ben's workshop runs at the same time but Alice did not register for it
        assertFalse(app.texts().contains("Workshop: Fundraising in a downturn"));
        app.click("view_schedule");
        app.run(500);
        assertTrue(app.texts().contains("Lunch on the terrace"));
        assertTrue(app.texts().contains("Climate founders roundtable"));
        assertTrue(app.texts().contains(" + 2"));
        assertFalse(app.texts().contains("Cancelled: Crypto clinic"));
        assertEquals(4, ((ViewPager) app.view("pager_schedule")).getAdapter().getCount());
        // The default of 0 means a missing key fails the check rather than matching by chance.
        assertEquals(1560000008, PrefsUtils.getInt(context, "spf_version_data", "program_local_version", 0));
        app.click("menu_sponsors");
        assertEquals(SponsorActivity.class.getName(), startedClass());
    }

    @Test
    public void upNextSessionsShowAgainAfterTheScreenIsRecreated() throws Exception {
        openHome("ALICE1");
        assertTrue(waitForText("Panel: Scaling hardware startups", 10000));
        app.click("view_schedule");
        app.run(500);
        // recreate() destroys the activity and builds a new instance, so the schedule must be
        // loaded again rather than kept in the old views.
        app.top().recreate(); // as on a rotation
        app.run(500);
        assertTrue(waitForText("Panel: Scaling hardware startups", 10000));
        app.click("view_schedule");
        app.run(500);
        // The message prints every shown text if the check fails.
        assertTrue(app.texts().toString(), app.texts().contains("Lunch on the terrace"));
    }

    @Test
    public void anotherDelegateSeesOnlyItsOwnSessionsAndNoGiftBag() throws Exception {
        // Deleting the second gift-bag row before sign-in leaves the second delegate without a
        // bag. The preference then ends at 0, and the default of 1 makes a missing key fail.
        app.server.table("gift_bags").remove(1);
        HomeActivity home = openHome("BEN222");
        assertTrue(waitForText("Workshop: Fundraising in a downturn", 10000));
        assertFalse(app.texts().contains("Panel: Scaling hardware startups"));
        assertEquals(0, PrefsUtils.getInt(context, "spf_user_data", "gift_bag_status", 1));
        assertFalse(home.subMenuItems.contains("Collect Gift Bag"));
        assertTrue(home.subMenuItems.contains("Rising Stars"));
    }

    @Test
    public void sideMenuRowsFollowTheServerAndOpenTheirScreens() throws Exception {
        // Checks the side menu's rows, that each row starts its screen, and that rows disappear
        // once the server withdraws them.
        HomeActivity home = openHome("ALICE1");
        assertTrue(waitForText("Panel: Scaling hardware startups", 10000));
        app.run(3000);
        app.click("btn_home_menu_options");
        assertTrue(waitForText("Information", 5000));
        app.clickText("Information");
        assertEquals(InformationActivity.class.getName(), startedClass());
        app.click("btn_home_menu_options"); // a row's tap closes the menu: open it again
        app.clickText("More");
        assertTrue(waitForText("Collect Gift Bag", 3000));
        assertTrue(app.texts().contains("Collect Gift Bag"));
        assertTrue(app.texts().contains("Rising Stars"));
        app.clickText("Collect Gift Bag");
        assertEquals("com.gardedex.founderforum.ui.activity.GiftBagActivity", startedClass());
        app.click("btn_home_menu_options");
        ExpandableListView list = (ExpandableListView) app.view("list_slidermenu");
        // ExpandableListView only builds the rows in view, so the list is scrolled to its last row
        // before that row can be found by its text.
        list.setSelection(list.getCount() - 1);
        assertTrue(waitForText("What's On", 3000));
        app.clickText("What's On");
        assertEquals(WhatsOnActivity.class.getName(), startedClass());

        // the server closes rising stars and the gift bag: the next versioning chain drops both rows
        JsonObject settings = app.server.table("home_settings").get(0).getAsJsonObject();
        settings.addProperty("rising_stars", 0);
        app.server.table("gift_bags").remove(0);
        home.requestData(4);
        app.run(3000);
        // As above, the default of 1 makes the check fail if the preference was never written.
        assertEquals(0, PrefsUtils.getInt(context, "spf_version_data", "is_rising_star_exist", 1));
        assertFalse(home.subMenuItems.contains("Rising Stars"));
        assertFalse(home.subMenuItems.contains("Collect Gift Bag"));
    }

    @Test
    public void toolbarOpensItsScreensAndTheBannerShowsWhenOffline() throws Exception {
        // The test only signs in, without openHome, so the screens under test are launched
        // directly and nothing else is on the stack.
        app.signIn("ALICE1");
        app.launch(InformationActivity.class, new Intent());
        app.click("btn_toolbar_logo");
        // The logo starts HomeActivity, but started() removes that intent from the queue, so
        // InformationActivity stays on top.
        assertEquals(HomeActivity.class.getName(), startedClass());
        app.click("img_usr_prfle");
        assertEquals(MyProfileActivity.class.getName(), startedClass());
        app.click("img_message");
        assertEquals(MessageActivity.class.getName(), startedClass());

        WhatsOnActivity whatsOn = app.launch(WhatsOnActivity.class, new Intent());
        app.click("btn_toolbar_back");
        // The back button finishes WhatsOnActivity; the following run lets it close, so that
        // InformationActivity is top again for the offline check.
        assertTrue(whatsOn.isFinishing());
        app.run(200);

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the connectivity broadcast sent, the app treats the device as
        // offline, and the banner on the top screen is shown.
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.run(1000);
        assertTrue(app.top() instanceof InformationActivity);
        assertEquals(View.VISIBLE, app.view("layout_no_internet").getVisibility());
        // a request while offline: the screen says so instead of sending it
        app.launch(WhatsOnActivity.class, new Intent());
        ((WhatsOnActivity) app.top()).requestData(26);
        // The expected message is read from the app's resource class, which lives under the
        // package com.gardedex.fflondon19.
        assertTrue(app.texts().contains(context.getString(com.gardedex.fflondon19.R.string.error_internet)));
    }

    @Test
    public void whatsOnItemsOpenTheirScreensAndWebPagesComeFromTheConfig() throws Exception {
        app.signIn("ALICE1");
        app.launch(WhatsOnActivity.class, new Intent());
        app.click("menu_f_factor");
        assertEquals(SurveyActivity.class.getName(), startedClass());
        app.click("btn_recommend_founder");
        assertEquals(RecommendationActivity.class.getName(), startedClass());
        app.click("menu_disruptive_demos");
        assertEquals("com.gardedex.founderforum.ui.activity.DisruptiveDemosListActivity", startedClass());
        app.click("menu_facebook_group");
        assertEquals("com.gardedex.founderforum.ui.activity.BuzzActivity", startedClass());
        app.click("menu_rising_stars");
        // The rising-stars intent is kept instead of being checked by class name alone, so the
        // same intent can launch WebViewActivity below.
        Intent risingStars = started();
        assertEquals(WebViewActivity.class.getName(), risingStars.getComponent().getClassName());

        // the title passed in is swapped for the page the configuration gives
        app.launch(WebViewActivity.class, risingStars);
        assertEquals("https://conference.example/d", shadowOf((WebView) app.view("webkitWebView1")).getLastLoadedUrl());
        // The view with id line must be visible on this page.
        assertEquals(View.VISIBLE, app.view("line").getVisibility());
    }

    @Test
    public void informationRowsOpenTheConfiguredPagesAndTheMapPager() throws Exception {
        app.signIn("ALICE1");
        app.launch(InformationActivity.class, new Intent());
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Help Desk", "Venue Map", "About the App", "Venue Details")));
        app.clickText("Help Desk");
        // The help-desk row passes its page in the web_view_url extra. Launching WebViewActivity
        // with that same intent shows that the WebView loads exactly that address.
        Intent helpDesk = started();
        assertEquals("https://conference.example/help", helpDesk.getStringExtra("web_view_url"));
        app.launch(WebViewActivity.class, helpDesk);
        assertEquals("https://conference.example/help", shadowOf((WebView) app.view("webkitWebView1")).getLastLoadedUrl());
        // Two back presses and a short run leave the information list on top, which the Venue Map
        // tap needs.
        app.back();
        app.back();
        app.run(200);

        app.clickText("Venue Map");
        assertEquals(ViewMapActivity.class.getName(), startedClass());
        app.launch(ViewMapActivity.class, new Intent());
        app.run(300);
        ViewPager pager = (ViewPager) app.view("view_pager_map");
        // The pager holds two maps. On the first page the left arrow is hidden, and a tap on it
        // keeps item 0. One tap right reaches item 1, which hides the right arrow and shows the
        // left one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, app.view("ivLeftNav").getVisibility());
        // left at the first map stays there
        app.click("ivLeftNav");
        assertEquals(0, pager.getCurrentItem());
        app.click("ivRightNav");
        app.run(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, app.view("ivRightNav").getVisibility());
        assertEquals(View.VISIBLE, app.view("ivLeftNav").getVisibility());
    }

    @Test
    public void venuePagesAndHallPickerShowWhatTheyAreGiven() throws Exception {
        app.signIn("ALICE1");
        // The name arrives in capitals yet still finds the venue, and the title shows the venue's
        // own spelling.
        app.launch(VillaAlbaniActivity.class, new Intent().putExtra("key_msg", "VILLA AURELIA"));
        assertEquals("Villa Aurelia", ((TextView) app.view("text_sponsor_detail_title")).getText().toString());
        assertTrue(((TextView) app.view("text_sponsor_detail_desc")).getText().toString().contains("conference dinner"));
        // an unknown venue leaves the page empty
        app.launch(VillaAlbaniActivity.class, new Intent().putExtra("key_msg", "Villa Nowhere"));
        assertEquals("", ((TextView) app.view("text_sponsor_detail_title")).getText().toString());

        // The picker is given the halls from the server's table, turned into Hall objects with
        // Gson, so it lists the same rows the app would fetch.
        ArrayList<Hall> halls = new ArrayList<>();
        for (com.google.gson.JsonElement hall : app.server.table("halls")) {
            halls.add(new Gson().fromJson(hall, Hall.class));
        }
        LastLocationActivity picker = app.launch(LastLocationActivity.class,
                new Intent().putParcelableArrayListExtra("last_location_data", halls));
        app.run(200);
        assertTrue(app.texts().contains("Garden Room"));
        app.clickText("Garden Room");
        app.click("btn_toolbar_home");
        // Choosing Garden Room and tapping the toolbar home returns result code 100. The returned
        // list marks the second hall as selected and the first as not, so Garden Room is the
        // table's second row.
        assertEquals(100, shadowOf(picker).getResultCode());
        ArrayList<Hall> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("last_location_data");
        assertTrue(picked.get(1).isSelected());
        assertFalse(picked.get(0).isSelected());
    }

    /** Opens the location map of the first hall on an image of the given size; returns the map view. */
    private android.view.ViewGroup openMap(int width, int height) throws Exception {
        app.signIn("ALICE1");
        // A real PNG of the requested size is written, so the map screen decodes a bitmap with
        // those dimensions. The same sizes also go into the JSON as image_width and image_height.
        java.io.File image = java.io.File.createTempFile("hall-map", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first hall's title becomes the location name, which the screen must show on the
        // check below.
        String hall = app.server.table("halls").get(0).getAsJsonObject().get("title").getAsString();
        // The LocationMap is parsed from JSON, which places the marker at 50 percent across and 40
        // percent down.
        com.gardedex.founderforum.models.program_details.LocationMap map = new Gson().fromJson("{\"location_name\":\"" + hall
                + "\",\"address\":\"Ground floor\",\"location_image\":\"file://" + image.getAbsolutePath()
                + "\",\"image_width\":" + width + ",\"image_height\":" + height + ",\"position_x\":50.0,\"position_y\":40.0}",
                com.gardedex.founderforum.models.program_details.LocationMap.class);
        app.launch(com.gardedex.founderforum.ui.activity.LocationMapActivity.class, new Intent().putExtra("location_map_data", map));
        android.view.ViewGroup container = (android.view.ViewGroup) app.view("layout_heat_map_container");
        // The map is added to the container only after the image loads, so this waits up to 10 s
        // of wall-clock time for its first child.
        long end = System.currentTimeMillis() + 10000;
        while (container.getChildCount() == 0 && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertTrue(app.texts().contains(hall));
        assertTrue(container.getChildAt(0) instanceof pinchzoom.layout.widget.PinchZoomLayout);
        // Returns the view inside the PinchZoomLayout; its first child is the map area that the
        // marker is placed in.
        return (android.view.ViewGroup) ((android.view.ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void locationMapPutsTheMarkerAtTheLocationsPercentagePosition() throws Exception {
        // The marker is the last child of the area. Its left margin is the map width times 50 over
        // 100, less 100. For example, a map 1000 wide gives 500 − 100 = 400. The multiplication
        // comes before the integer division.
        android.view.ViewGroup mapView = openMap(1000, 500);
        android.view.ViewGroup area = (android.view.ViewGroup) mapView.getChildAt(0);
        android.widget.RelativeLayout.LayoutParams marker =
                (android.widget.RelativeLayout.LayoutParams) area.getChildAt(area.getChildCount() - 1).getLayoutParams();
        assertEquals(mapView.getLayoutParams().width * 50 / 100 - 100, marker.leftMargin);
        // The top margin is taken from the area's height at 40 percent, less 200. For example, a
        // height of 800 gives 320 − 200 = 120.
        assertEquals(area.getLayoutParams().height * 40 / 100 - 200, marker.topMargin);
    }

    @Test
    public void locationMapTallerThanTheScreenKeepsTheImagesProportions() throws Exception {
        // A 400 by 1600 image has a 1 to 4 ratio. With the height capped at, say, 1200, the width
        // must be 1200 / 4 = 300.
        android.view.ViewGroup area = (android.view.ViewGroup) openMap(400, 1600).getChildAt(0);
        // capped at the container's height, the map is a quarter as wide as it is high, like the image
        assertEquals(area.getLayoutParams().height / 4, area.getLayoutParams().width);
    }

    /**
     * Sends one request to the stub server under /api/delegate/v7/, with the token as the
     * Authorization header and an optional UTF-8 body. Responses of 400 and above are read from
     * the error stream, so error bodies such as TOKEN_EXPIRED still parse. Every answer must be a
     * JSON object.
     */
    private JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server.baseUrl() + "/api/delegate/v7/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void serverAnswersFollowTheCallerAndTheFilters() throws Exception {
        // Tokens are issued for delegate ids 101 and 102. The updateSetting calls below show that
        // 102 is the second delegate, stored at index 1 of the delegates table.
        String alice = "Bearer " + app.server.issueToken(101);
        String ben = "Bearer " + app.server.issueToken(102);
        // only sessions changed after the version the app holds, from the day asked on
        JsonArray changed = call("GET", "sessionList?conference_id=56&day=2&version=1560000006", alice, null)
                .getAsJsonObject("response").getAsJsonArray("data");
        // Two sessions changed since that version: one the caller registered for, with its
        // speaker, and one marked deleted.
        assertEquals(2, changed.size());
        assertEquals(1, changed.get(1).getAsJsonObject().get("deleted").getAsInt());
        assertEquals(1, changed.get(0).getAsJsonObject().get("is_registered").getAsInt());
        assertEquals("Clara Dunmore", changed.get(0).getAsJsonObject().get("speaker_name").getAsString());
        // The same query for day 1 made with the second delegate's token reports that delegate as
        // not registered for the first session.
        assertEquals(0, call("GET", "sessionList?conference_id=56&day=1&version=1560000006", ben, null)
                .getAsJsonObject("response").getAsJsonArray("data").get(0).getAsJsonObject().get("is_registered").getAsInt());
        assertEquals("[1,3,4,6]", call("GET", "delegateAssignedSession?conference_id=56", ben, null)
                .getAsJsonObject("response").getAsJsonObject("data").get("session_ids").toString());
        // An unknown conference and an unknown token each get their own error message.
        assertEquals("NO_CONFERENCE", call("GET", "versioning?conference_id=99", ben, null).get("message").getAsString());
        assertEquals("TOKEN_EXPIRED", call("GET", "versioning?conference_id=56", "Bearer nope", null).get("message").getAsString());

        // the push setting is stored on the caller only
        JsonObject refused = call("POST", "updateSetting", ben, "{\"conference_id\":\"56\",\"delegate_id\":101,\"token\":\"t1\"}");
        assertFalse(refused.getAsJsonObject("response").get("status").getAsBoolean());
        JsonObject saved = call("POST", "updateSetting", ben,
                "{\"conference_id\":\"56\",\"delegate_id\":102,\"device_type\":\"android\",\"token\":\"t2\",\"ua_apid\":\"ch-2\"}");
        assertEquals(1, saved.getAsJsonObject("response").getAsJsonObject("data").get("is_token_saved").getAsInt());
        assertEquals("ch-2", app.server.table("delegates").get(1).getAsJsonObject().get("ua_apid").getAsString());
    }
}
