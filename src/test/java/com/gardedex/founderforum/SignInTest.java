/*
 * Signs in with the login key ALICE1 and checks what that leaves behind. OnBoardActivity comes
 * next, and the api token stored under spf_user_data starts with Bearer. Delegate id 101 is stored
 * as well, the same id that ShowcaseTest's vote and bid checks find on server rows.
 */
package com.gardedex.founderforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardedex.founderforum.ui.activity.OnBoardActivity;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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
    public void loginKeySignsInAndStoresTheToken() throws Exception {
        assertTrue(app.signIn("ALICE1") instanceof OnBoardActivity);
        assertTrue(PrefsUtils.getString(RuntimeEnvironment.getApplication(), "spf_user_data", "spk_api_token", "").startsWith("Bearer "));
        assertEquals(101, PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "spf_user_data", "spk_delegate_id", 0));
    }
}
