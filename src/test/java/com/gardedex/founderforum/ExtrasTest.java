/*
 * Robolectric tests for the recommendation form, recommend-a-founder, the survey, the gift bag,
 * beacon hall pop-ups and push notifications, each run against the stub server through AppDriver.
 * Inputs from outside the emulated device come in through system properties: ff.crop.image holds a
 * picture file path, and ff.beacons lists the beacons the app should find. tearDown clears both
 * after every test. Most tests sign in, act on a screen and then check on-screen texts, toasts or
 * dialogs together with the rows stored in the server's tables.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.push.FCMReceiveService;
import com.gardedex.founderforum.ui.activity.BeaconDialogActivity;
import com.gardedex.founderforum.ui.activity.GiftBagActivity;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.RecommendAFounderActivity;
import com.gardedex.founderforum.ui.activity.RecommendationActivity;
import com.gardedex.founderforum.ui.activity.SplashActivity;
import com.gardedex.founderforum.ui.activity.SurveyActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kelltontech.preferences.PrefsUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Recommendations, recommend a founder, survey, gift bag, beacons and push, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtrasTest {

    /**
     * The one beacon UUID shared by every entry in the ff.beacons lists below.
     */
    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Both properties have to be removed, or a later test in the same JVM would still see this
        // test's picture or beacons.
        System.clearProperty("ff.beacons");
        System.clearProperty("ff.crop.image");
        app.close();
    }

    /**
     * Signs in as ALICE1 every time and launches with an explicit component Intent, returning the
     * top activity after 1.5 s; tests that sign in as someone else launch the screen directly.
     */
    private Activity open(Class<? extends Activity> type) throws InterruptedException {
        app.signIn("ALICE1");
        app.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
        app.run(1500);
        return app.top();
    }

    /** The field layout of the recommendation form whose name tag is the given one. */
    private static ViewGroup field(Activity activity, String name) {
        LinearLayout container = activity.findViewById(R.id.layout_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (name.equals(container.getChildAt(i).getTag(R.id.tag_name))) {
                return (ViewGroup) container.getChildAt(i);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * The cast assumes the third child of each field layout is its EditText.
     */
    private static void fill(Activity activity, String name, String text) {
        ((EditText) field(activity, name).getChildAt(2)).setText(text);
    }

    /** The messages of every dialog shown so far, in order. */
    private static List<String> dialogTexts() {
        // A dialog without an android.R.id.message view adds an empty string, so the list keeps
        // one entry per shown dialog and counts and sublists stay aligned.
        List<String> out = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            out.add(message == null ? "" : message.getText().toString());
        }
        return out;
    }

    @Test
    public void recommendationFormIsBuiltFromTheServerAndSavedWithItsPhoto() throws Exception {
        File png = File.createTempFile("founder", ".png");
        // A blank 40x30 PNG written with ImageIO, which the add-image step picks up through the
        // property.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        System.setProperty("ff.crop.image", png.getPath());
        Activity form = open(RecommendationActivity.class);
        // Labels and options such as stages and sectors are all built from the server's form
        // description.
        assertTrue(app.texts().containsAll(List.of("First name", "Company stage", "Seed", "Health", "Why this founder?", "Photo")));

        fill(form, "first_name", "Carla");
        fill(form, "last_name", "Diaz");
        fill(form, "email", "carla@solar.example");
        fill(form, "company", "Diaz Solar");
        fill(form, "reason", "Built a grid business from scratch.");
        // Sectors are picked by tapping their text; Energy is chosen and the company stage is left
        // unset.
        app.clickText("Energy");
        app.click("btn_submit");
        app.run(300);
        // the one required field left empty is named by the form's own check, nothing is sent
        assertEquals("Please select Company stage.", ShadowToast.getTextOfLatestToast());
        app.clickText("Series A");
        app.click("btn_add_image");
        // Adding the image only after every rule has passed keeps the photo out of the failed
        // submission.
        app.run(1500);
        app.click("btn_submit");
        app.run(2000);

        assertTrue(app.texts().contains("Thank you, your recommendation of Carla Diaz has been received."));
        // The only stored recommendation: stage as text, sectors as an array, the photo as an
        // object whose byte count must be positive, and the sign-in's delegate id 101.
        JsonObject saved = app.server.table("recommendations").get(0).getAsJsonObject();
        assertEquals("Series A", saved.get("stage").getAsString());
        assertEquals("[\"Energy\"]", saved.get("sectors").toString());
        assertTrue(saved.getAsJsonObject("photo").get("bytes").getAsInt() > 0);
        assertEquals(101, saved.get("delegate_id").getAsInt());
    }

    @Test
    public void recommendationFormRecreatedWhileTheCropperIsOpenTakesItsResult() throws Exception {
        File png = File.createTempFile("founder", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        System.setProperty("ff.crop.image", png.getPath());
        open(RecommendationActivity.class);
        app.click("btn_add_image");
        // The cropper's start intent is taken from the application shadow before the form is
        // recreated.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a rotation while the cropper is open recreates the form before the cropped image returns
        Activity form = app.recreate();
        // The cropper is built from that intent, and its result is delivered directly to the new
        // form instance, as the system would after a recreation.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        app.run(1500);
        assertTrue(app.top() == form && app.texts().contains("Photo"));
    }

    @Test
    public void recommendationRulesOfTheFormAndTheServer() throws Exception {
        Activity form = open(RecommendationActivity.class);
        fill(form, "first_name", "Carla");
        fill(form, "last_name", "Diaz");
        // An address without an @ is rejected before anything else is checked.
        fill(form, "email", "carla.solar.example");
        app.click("btn_submit");
        app.run(300);
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // Once the email is valid, the first empty required field, Company, is reported.
        fill(form, "email", "carla@solar.example");
        app.click("btn_submit");
        app.run(300);
        assertEquals("Please enter Company.", ShadowToast.getTextOfLatestToast());

        // the server refuses a second recommendation of the same person by the same delegate
        JsonObject earlier = new JsonObject();
        earlier.addProperty("delegate_id", 101);
        earlier.addProperty("first_name", "Carla");
        earlier.addProperty("last_name", "Diaz");
        earlier.addProperty("email", "carla@solar.example");
        // The earlier row only needs the same delegate id, names and email to count as a repeat.
        app.server.table("recommendations").add(earlier);
        fill(form, "company", "Diaz Solar");
        fill(form, "reason", "Grid business.");
        app.clickText("Seed");
        app.click("btn_submit");
        app.run(2000);
        assertTrue(app.texts().contains("You have already recommended Carla Diaz."));
        // Still one row, because the refused submission stored nothing.
        assertEquals(1, app.server.table("recommendations").size());
    }

    @Test
    public void recommendAFounderNeedsNameAndCompanyAndIsStoredOnce() throws Exception {
        open(RecommendAFounderActivity.class);
        // Only the name is given, so the missing company is reported in a dialog that is closed
        // with OK.
        app.type("et_name", "Dana Evans");
        app.click("btn_submit");
        app.run(300);
        assertTrue(app.texts().contains("Please enter a company."));
        app.clickText("OK");

        app.type("et_company", "Evans Foods");
        app.type("et_website", "https://evans.example");
        app.click("btn_submit");
        app.run(2000);
        assertTrue(app.texts().contains("Thank you for recommending Dana Evans of Evans Foods. You have recommended 1 founder."));
        JsonObject saved = app.server.table("founder_recommendations").get(0).getAsJsonObject();
        assertEquals("https://evans.example", saved.get("website").getAsString());
        // A job role left blank is stored as an empty string, not left out of the row.
        assertEquals("", saved.get("job_role").getAsString());

        app.clickText("OK");
        app.run(300);
        app.launch(RecommendAFounderActivity.class, new Intent());
        // A lower-case name with the same company still counts as a repeat, and the message echoes
        // the name as typed.
        app.type("et_name", "dana evans");
        app.type("et_company", "Evans Foods");
        app.click("btn_submit");
        app.run(2000);
        assertTrue(app.texts().contains("You have already recommended dana evans of Evans Foods."));
    }

    @Test
    public void surveyIsAnsweredOnceAndEveryQuestionIsNeeded() throws Exception {
        open(SurveyActivity.class);
        assertTrue(app.texts().containsAll(List.of("How would you rate the forum overall?", "Excellent", "What should we change next year?")));
        // Two of the three questions are answered.
        app.clickText("Good");
        app.clickText("Workshops");
        app.click("btn_submit");
        app.run(300);
        assertTrue(app.texts().contains("Please answer every question."));
        // Nothing is stored while any question is unanswered.
        assertEquals(0, app.server.table("survey_answers").size());
        app.clickText("OK");

        // The free-text answer box is the last child of the container.
        LinearLayout container = app.top().findViewById(R.id.layout_container);
        ((EditText) container.getChildAt(container.getChildCount() - 1)).setText("Longer meeting slots");
        app.click("btn_submit");
        app.run(2000);
        assertTrue(app.texts().contains("Thank you for answering all 3 questions of the survey."));
        // The answers are stored one row per question, so index 2 holds the third, free-text
        // answer.
        assertEquals("Longer meeting slots", app.server.table("survey_answers").get(2).getAsJsonObject().get("answer").getAsString());

        app.clickText("OK");
        app.run(300);
        // Opening the survey again only shows the already-completed message.
        app.launch(SurveyActivity.class, new Intent());
        app.run(1500);
        assertTrue(app.texts().contains("Thank you, you have already completed the survey."));
    }

    @Test
    public void giftBagShowsTheDelegatesCodeAndWhetherItWasCollected() throws Exception {
        app.signIn("ALICE1");
        HomeActivity home = app.launch(HomeActivity.class, new Intent());
        app.run(500);
        // Asks home for its sub-menu, which must now include the gift bag entry.
        home.requestData(76);
        app.run(1500);
        assertTrue(home.subMenuItems.contains("Collect Gift Bag"));

        app.launch(GiftBagActivity.class, new Intent());
        app.run(1500);
        Activity bag = app.top();
        assertTrue(app.texts().contains("Show this code at the registration desk to collect your gift bag."));
        // the desk's scanner reads the delegate's gift bag code back from the picture
        Bitmap qr = ((BitmapDrawable) ((ImageView) bag.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The pixels are copied into an int array so that ZXing's RGBLuminanceSource can read the
        // bitmap.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("GIFTBAG-56-101", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        assertTrue(app.texts().contains("Not collected yet: have this code scanned at the desk."));
        assertEquals(View.GONE, bag.findViewById(R.id.ll_gift_collected).getVisibility());

        // a delegate without a gift bag: no menu entry and the server's message on the screen
        app.server.table("gift_bags").remove(0);
        home.requestData(76);
        app.launch(GiftBagActivity.class, new Intent());
        app.run(1500);
        assertTrue(app.texts().contains("There is no gift bag registered for you at this conference."));
        // Read with a default of 1, so 0 shows the app stored the status rather than leaving it
        // unset.
        assertEquals(0, PrefsUtils.getInt(home, "spf_user_data", "gift_bag_status", 1));
    }

    @Test
    public void collectedGiftBagShowsTheCollectedBanner() throws Exception {
        // BEN222's bag is already marked as collected in the stub data.
        app.signIn("BEN222");
        app.launch(GiftBagActivity.class, new Intent());
        app.run(1500);
        assertTrue(app.texts().contains("Gift bag collected"));
        assertFalse(app.texts().contains("Not collected yet: have this code scanned at the desk."));
    }

    @Test
    public void nearestBeaconBringsItsHallMessageAsAPopUp() throws Exception {
        // Bluetooth and fine location are granted first so that beacon scanning can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.ACCESS_FINE_LOCATION");
        // Three beacons at 0.6, 1.2 and 4.0: the two within 1.5 m are kept, and the 0.6 m one is
        // first.
        System.setProperty("ff.beacons", UUID + ":100:3:0.6," + UUID + ":100:1:1.2," + UUID + ":100:2:4.0");
        app.signIn("ALICE1");
        app.launch(HomeActivity.class, new Intent());
        // Waits up to 8 s for the beacon pop-up activity to come on top.
        assertTrue(app.runUntil(BeaconDialogActivity.class, 8000));
        assertTrue(app.texts().containsAll(List.of("Garden Room", "Coffee and quiet tables for your booked meetings are in this room all day.")));
        // the last ranging pass keeps the beacons nearer than 1.5 m, nearest first
        FFApplication application = (FFApplication) RuntimeEnvironment.getApplication();
        assertEquals(2, application.beacons.size());
        assertEquals("3", application.beacons.get(0).e().toString());
        assertEquals(2, app.server.table("hall_visits").get(0).getAsJsonObject().get("hall_id").getAsInt());
        app.click("text_beacon_ok");
        app.run(300);

        // moving to a hall whose message is empty: the visit is recorded, no pop-up
        System.setProperty("ff.beacons", UUID + ":100:4:0.5");
        // Three seconds gives a ranging pass time to run with the new list.
        app.run(3000);
        // The new hall adds a second visit row.
        assertEquals(2, app.server.table("hall_visits").size());
        assertTrue(app.top() instanceof HomeActivity);

        // unknown beacon: refused by the server, silently
        System.setProperty("ff.beacons", UUID + ":100:9:0.5");
        app.run(3000);
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals(2, app.server.table("hall_visits").size());

        // with proximity notifications turned off no hall message is asked for
        PrefsUtils.putBoolean(app.top(), "spf_user_data", "proximity_notification", false);
        // A known beacon this time, so only the turned-off preference can explain the absence of
        // both a visit and a pop-up.
        System.setProperty("ff.beacons", UUID + ":100:1:0.5");
        app.run(3000);
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals(2, app.server.table("hall_visits").size());
    }

    @Test
    public void pushMessageIsShownOnTheOpenScreenAndItsNotificationOpensTheAppWithIt() throws Exception {
        app.signIn("ALICE1");
        app.launch(HomeActivity.class, new Intent());
        app.run(500);
        // The push is delivered by starting the service by hand with a push_msg extra.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FCMReceiveService.class).putExtra("push_msg", "Lunch is served in the Founders Lounge.");
        Robolectric.buildService(FCMReceiveService.class, push).create().startCommand(0, 1);
        app.run(500);
        assertTrue(dialogTexts().contains("Lunch is served in the Founders Lounge."));

        // The dialogs shown so far are counted, so the later check only looks at dialogs opened
        // after the notification tap.
        int shown = ShadowDialog.getShownDialogs().size();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's content intent is a PendingIntent, and its saved Intent must target
        // the splash screen.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

        // tapping the notification: splash, then home with the message forwarded to it
        app.launch(SplashActivity.class, opens);
        // Splash moves on to home on its own; the wait allows up to 15 s.
        assertTrue(app.runUntil(HomeActivity.class, 15000));
        app.run(500);
        assertTrue(dialogTexts().subList(shown, dialogTexts().size()).contains("Lunch is served in the Founders Lounge."));
        // Home's intent carries push_notification set to yes, which marks a start from the
        // notification.
        assertEquals("yes", app.top().getIntent().getStringExtra("push_notification"));
    }
}
