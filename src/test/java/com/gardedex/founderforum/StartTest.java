/*
 * Launches SplashActivity with a main intent and follows where it leads. Without a token set by
 * the test, it fetches the configuration, stores the map url under spf_config_data and opens
 * LoginActivity. With a token already stored under spf_user_data, it goes to HomeActivity. Each
 * test gets its own driver, closed in tearDown.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.LoginActivity;
import com.gardedex.founderforum.ui.activity.SplashActivity;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void splashFetchesConfigurationThenOpensLogin() throws Exception {
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(app.runUntil(LoginActivity.class, 15000));
        assertEquals("https://conference.example/map.png",
                PrefsUtils.getString(RuntimeEnvironment.getApplication(), "spf_config_data", "map_url", ""));
    }

    @Test
    public void splashWithStoredTokenOpensHome() throws Exception {
        // The token is stored before launch because the splash screen reads it at start; this test
        // checks only which screen opens, not the token's value.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "spf_user_data", "spk_api_token", "Bearer stored");
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(app.runUntil(HomeActivity.class, 15000));
    }
}
