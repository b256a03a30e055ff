/*
 * Each test gets a fresh AppDriver and works the real screens by view id and visible text. It then
 * checks what the screen or latest toast shows, what the app saved in shared preferences, and the
 * server table rows its requests changed. Some tests first edit server rows or swap a handler to
 * force a case: a missing onboarding image, no free chat account, a 503 or a refusal.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ToggleButton;

import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.LoginActivity;
import com.gardedex.founderforum.ui.activity.OnBoardActivity;
import com.gardedex.founderforum.ui.activity.ResendLoginKeyActivity;
import com.gardedex.founderforum.ui.activity.SettingActivity;
import com.gardedex.founderforum.ui.activity.SplashActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Signing in, resending the login key, onboarding and the settings screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private AppDriver app;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // The driver starts the server and points the app at it through the ff.api.base system
        // property, so this must run before any screen is launched.
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Runs the main looper in 100 ms steps until the condition holds or 15 s pass. It then tests
     * the condition once more, so a success in the last step still counts.
     */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.run(100);
        }
        return condition.getAsBoolean();
    }

    private boolean waitForText(String text) throws InterruptedException {
        // Matches only a whole entry of app.texts(). A toast is listed with a "[toast] " prefix,
        // so this finds text on the screen or a showing dialog, not a toast.
        return waitFor(() -> app.texts().contains(text));
    }

    private JsonObject delegate(int id) {
        // Scans the server's delegates table by numeric id; a missing id fails the test with an
        // AssertionError naming it.
        for (JsonElement element : app.server.table("delegates")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no delegate " + id);
    }

    private JsonObject conferenceData() {
        // The data object of the first conference row; tests change it in place before the app
        // asks the server for it.
        return app.server.table("conferences").get(0).getAsJsonObject().getAsJsonObject("data");
    }

    private ToggleButton toggle(String idName) {
        return (ToggleButton) app.view(idName);
    }

    @Test
    public void emptyOrWrongLoginKeyShowsTheMessageAndStoresNothing() throws Exception {
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(app.runUntil(LoginActivity.class, 15000));
        app.click("btn_submit");
        // Checked without running the looper: the empty key is refused with a toast as soon as the
        // button is clicked, before any request.
        assertEquals("Please enter your login key.", ShadowToast.getTextOfLatestToast());
        app.type("et_login_key", "WRONG9");
        app.click("btn_submit");
        // A wrong key goes to the server, so the test waits for its answer while the user stays on
        // the login screen.
        assertTrue(waitForText("Invalid login key."));
        assertTrue(app.top() instanceof LoginActivity);
        assertEquals("", PrefsUtils.getString(context, "spf_user_data", "spk_api_token", ""));
    }

    @Test
    public void conferenceWithoutOnboardingImageSignsStraightIntoHome() throws Exception {
        // Without onboard_journey, sign-in skips the onboarding screen that ALICE1 reaches in a
        // later test.
        conferenceData().remove("onboard_journey");
        assertTrue(app.signIn("BEN222") instanceof HomeActivity);
        // Delegate 102 is the row for key BEN222; its id and name are kept in spf_user_data.
        assertEquals(102, PrefsUtils.getInt(context, "spf_user_data", "spk_delegate_id", 0));
        assertEquals("Ben Baker", PrefsUtils.getString(context, "spf_user_data", "user_name", ""));
    }

    @Test
    public void resendLoginKeyMailsTheKeyOfTheDelegateWithThatEmail() throws Exception {
        Activity screen = app.launch(ResendLoginKeyActivity.class, new Intent());
        // Typed in mixed case, while the confirmation below expects the address in lower case.
        app.type("edt_email", "Ben@Founders.example");
        app.click("btn_submit");
        assertTrue(waitForText("Your login key has been sent to ben@founders.example."));
        // The server records each sent key in login_key_mails; the first row must carry Ben's key.
        JsonObject mail = app.server.table("login_key_mails").get(0).getAsJsonObject();
        assertEquals("BEN222", mail.get("login_key").getAsString());
        app.clickText("OK");
        app.run(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resendChecksEmailAndTypeThenShowsTheServersRefusal() throws Exception {
        // With this flag at 1 the screen also asks whether the user is a delegate or a sponsor
        // representative, checked after the e-mail.
        PrefsUtils.putInt(context, "spf_config_data", "has_sponsor_representative", 1);
        app.launch(ResendLoginKeyActivity.class, new Intent());
        app.click("btn_submit");
        // Local checks show their dialog at once, so no wait is needed; each one is dismissed with
        // OK before the next try.
        assertTrue(app.texts().contains("Please enter email"));
        app.clickText("OK");
        app.type("edt_email", "ben@");
        app.click("btn_submit");
        assertTrue(app.texts().contains("Please enter a valid email address."));
        app.clickText("OK");
        app.type("edt_email", "ben@founders.example");
        app.click("btn_submit");
        assertTrue(app.texts().contains("Please select whether you are a delegate or a sponsor representative."));
        app.clickText("OK");
        app.click("radio_sponsor_representative");
        app.click("btn_submit");
        // Only this last step reaches the server, which refuses because Ben is no sponsor
        // representative, so no mail row is written.
        assertTrue(waitForText("No sponsor representative is registered with ben@founders.example."));
        assertEquals(0, app.server.table("login_key_mails").size());
    }

    @Test
    public void onboardingFetchesItsImageWhenNoneIsStoredAndLetsGoToHome() throws Exception {
        assertTrue(app.signIn("ALICE1") instanceof OnBoardActivity);
        // Restores an image and clears the stored URL, so the relaunched onboarding screen has to
        // fetch the image from the server.
        conferenceData().addProperty("onboard_journey", "https://conference.example/welcome.png");
        PrefsUtils.putString(context, "spf_config_data", "onboard_image_url", "");
        app.launch(OnBoardActivity.class, new Intent());
        assertTrue(waitFor(() -> "https://conference.example/welcome.png".equals(
                PrefsUtils.getString(context, "spf_config_data", "onboard_image_url", ""))));
        app.click("text_let_go");
        assertTrue(app.runUntil(HomeActivity.class, 10000));
        assertTrue(app.top().getIntent().getBooleanExtra("from_splash", false));
    }

    @Test
    public void settingsSendParticipationAndChatAndShowThemOnReopening() throws Exception {
        app.signIn("CARA33");
        app.launch(SettingActivity.class, new Intent());
        // Cara starts with participation off and the chat row shown, as she has no chat account
        // yet.
        assertFalse(toggle("toggle_participation").isChecked());
        assertEquals(View.VISIBLE, app.view("relative_chat_setting").getVisibility());
        app.click("toggle_participation");
        app.clickText("Yes");
        // Yes confirms the change; the test waits until delegate 109's row on the server has
        // show_participation 1.
        assertTrue(waitFor(() -> delegate(109).get("show_participation").getAsInt() == 1));
        app.click("toggle_chat");
        assertTrue(waitForText("Chat is now enabled for you."));
        assertEquals("9103", delegate(109).get("chat_id").getAsString());
        app.clickText("OK");
        // Back and a fresh launch make the screen read its state again, now with participation on
        // and the chat row hidden.
        app.back();
        app.run(300);
        app.launch(SettingActivity.class, new Intent());
        assertTrue(toggle("toggle_participation").isChecked());
        assertEquals(View.GONE, app.view("relative_chat_setting").getVisibility());
        assertEquals("guest-chat-1", PrefsUtils.getString(context, "spf_user_data", "chat_login", ""));
    }

    @Test
    public void declinedSettingIsNotSentAndARefusedChatKeepsTheChatRow() throws Exception {
        app.signIn("CARA33");
        // Giving every chat account to delegate 999 leaves none free for Cara.
        for (JsonElement account : app.server.table("chat_accounts")) {
            account.getAsJsonObject().addProperty("delegate_id", 999);
        }
        app.launch(SettingActivity.class, new Intent());
        app.click("toggle_show_in_attendee");
        // No cancels the change, so the toggle springs back and nothing is sent.
        app.clickText("No");
        app.run(300);
        assertFalse(toggle("toggle_show_in_attendee").isChecked());
        app.click("toggle_chat");
        assertTrue(waitForText("No chat account is free at the moment. Please try again later."));
        // After the refusal no chat id is stored, the chat row stays, and the server row has
        // show_in_list 0 and no chat_id.
        assertEquals("", PrefsUtils.getString(context, "spf_user_data", "chat_id", ""));
        assertEquals(View.VISIBLE, app.view("relative_chat_setting").getVisibility());
        assertEquals(0, delegate(109).get("show_in_list").getAsInt());
        assertFalse(delegate(109).has("chat_id"));
    }

    /**
     * Three failed saves in turn (offline, a 503 and a refusal) must each leave the toggle
     * unchecked.
     */
    @Test
    public void settingThatIsNotSavedGoesBack() throws Exception {
        app.signIn("CARA33");
        app.launch(SettingActivity.class, new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be put back once the offline case is done.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.click("toggle_participation");
        app.clickText("Yes");
        app.run(300);
        assertFalse(toggle("toggle_participation").isChecked()); // offline: nothing was sent
        app.clickText("OK");
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Every editProfile call now fails with a 503, and the app shows its own generic message
        // instead of the server's text.
        app.server.secured("editProfile", call -> {
            throw new StubServer.Failure(503, "Down for maintenance");
        });
        app.click("toggle_participation");
        app.clickText("Yes");
        assertTrue(waitForText("Something went wrong. Please try again."));
        assertFalse(toggle("toggle_participation").isChecked());
        app.clickText("OK");

        // A refusal that carries a message rather than a failure; this time the server's own text
        // is shown.
        app.server.secured("editProfile", call -> StubServer.refused("Profiles are closed for edits."));
        app.click("toggle_show_in_attendee");
        app.clickText("Yes");
        assertTrue(waitForText("Profiles are closed for edits."));
        assertFalse(toggle("toggle_show_in_attendee").isChecked());
    }

    @Test
    public void logoutEndsTheSessionAndSigningInAgainShowsTheSavedSetting() throws Exception {
        app.signIn("BEN222");
        app.launch(SettingActivity.class, new Intent());
        app.click("toggle_show_in_attendee");
        app.clickText("Yes");
        assertTrue(waitFor(() -> delegate(102).get("show_in_list").getAsInt() == 0));
        app.click("toggle_logout");
        app.clickText("Yes");
        assertTrue(app.runUntil(LoginActivity.class, 15000));
        assertEquals("", PrefsUtils.getString(context, "spf_user_data", "spk_api_token", ""));
        app.type("et_login_key", "BEN222");
        app.click("btn_submit");
        // With the onboarding image present, signing in again lands on the onboarding screen.
        assertTrue(app.runUntil(OnBoardActivity.class, 15000));
        app.launch(SettingActivity.class, new Intent());
        // The toggle still reads off after the new sign-in, matching the value saved before
        // logout.
        assertFalse(toggle("toggle_show_in_attendee").isChecked());
    }

    @Test
    public void homeSendsAChangedPushChannelToUpdateSetting() throws Exception {
        assertTrue(app.signIn("CARA33") instanceof OnBoardActivity);
        // Set before Home opens. Home sends it and records the accepted value under
        // server_channel_id.
        PrefsUtils.putString(context, "spf_ua_data", "channel_id", "channel-cara");
        app.click("text_let_go");
        assertTrue(waitFor(() -> "channel-cara".equals(
                PrefsUtils.getString(context, "spf_ua_data", "server_channel_id", ""))));
        // The server keeps the channel as ua_apid on delegate 109, and is_token_saved marks the
        // send as done.
        assertEquals("channel-cara", delegate(109).get("ua_apid").getAsString());
        assertEquals(1, PrefsUtils.getInt(context, "spf_user_data", "is_token_saved", 0));
    }
}
