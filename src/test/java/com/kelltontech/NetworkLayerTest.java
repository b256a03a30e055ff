/*
 * Exercises the app's network request classes and preference helper under Robolectric, against a
 * StubServer that is started before each test and stopped after it, with its base URL placed in
 * the ff.api.base system property. The two request tests queue an ApiRequest through
 * RequestManager and then block in await until the shared listener has filled the result array
 * with the success flag, request code and payload. The preference test writes, reads and clears
 * one preferences name through PrefsUtils on the Robolectric application context.
 */
package com.kelltontech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.kelltontech.listener.ResponseListener;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private StubServer server;
    /**
     * Slots are isSuccess, requestCode and response, in that order; they stay null until the
     * listener fires, and await treats a null first slot as "no answer yet". JUnit builds a new
     * instance for each test, so each test starts with an empty array.
     */
    private final Object[] result = new Object[3];

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onResponse(boolean isSuccess, int requestCode, Object response) {
            result[0] = isSuccess;
            result[1] = requestCode;
            result[2] = response;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The server is started first so the property always names a live address; tearDown clears
        // it again, so a later test never sees a stopped server's URL.
        System.setProperty("ff.api.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ff.api.base");
    }

    private void await() throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep, which is about 5 s, and it stops early once
        // result[0] is set. On timeout it just returns, and the assertions then meet null values.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            // Work posted to the main looper runs only when the test idles it; idleFor also moves
            // the looper clock on by 25 ms, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Test
    public void getRequestParsesTheBodyIntoItsModel() throws Exception {
        // onSuccess is overridden to report success only for status 200, under request code 24.
        // This is the same code given to the VolleyErrorListener, so success and failure both
        // arrive under 24.
        RequestManager.addRequest(new ApiRequest<ConfigModel>("https://events.example/api/delegate/v7/conferenceConfiguration?conference_id=56",
                new HashMap<String, String>(), null, ConfigModel.class, new VolleyErrorListener(listener, 24)) {
            @Override
            protected void onSuccess(ConfigModel model) {
                listener.onResponse(networkResponse.statusCode == 200, 24, model);
            }
        });
        await();
        assertEquals(true, result[0]);
        ConfigModel model = (ConfigModel) result[2];
        assertTrue(model.getResponse().isSuccess());
        assertEquals("https://conference.example/map.png", model.getResponse().getData().getMap());
    }

    @Test
    public void errorStatusReachesTheListenerAsAFailureWithItsRequestCode() throws Exception {
        // This request has no onSuccess override, null headers and a "{}" body, so for conference
        // 999 the only path to the listener is the VolleyErrorListener with code 7.
        RequestManager.addRequest(new ApiRequest<ConfigModel>("https://events.example/api/delegate/v7/conferenceConfiguration?conference_id=999",
                null, "{}", ConfigModel.class, new VolleyErrorListener(listener, 7)));
        await();
        assertEquals(false, result[0]);
        assertEquals(7, result[1]);
        // On failure the payload handed to the listener is a String, not a parsed model.
        assertTrue(result[2] instanceof String);
    }

    @Test
    public void preferencesRoundTripAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        // Values of three types are stored under the single preferences name spf_test, so the one
        // clear call below must remove all of them.
        PrefsUtils.putValue(context, "spf_test", "name", "Alice");
        PrefsUtils.putValue(context, "spf_test", "count", 3);
        PrefsUtils.putValue(context, "spf_test", "on", true);
        assertEquals("Alice", PrefsUtils.getString(context, "spf_test", "name", ""));
        assertEquals(3, PrefsUtils.getInt(context, "spf_test", "count", 0));
        assertTrue(PrefsUtils.getBoolean(context, "spf_test", "on", false));
        PrefsUtils.clearPreferences(context, "spf_test");
        // After clearPreferences, each getter returns the default passed to it ("" and false),
        // which shows the stored keys are gone.
        assertEquals("", PrefsUtils.getString(context, "spf_test", "name", ""));
        assertFalse(PrefsUtils.getBoolean(context, "spf_test", "on", false));
    }
}
