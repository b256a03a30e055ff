package com.gardedex.founderforum.application;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.models.connect_list.ConnectListModel;
import com.gardedex.founderforum.utils.AppLifecycleTracker;
import com.gardedex.founderforum.utils.chat.SessionManager;
import com.kelltontech.preferences.PrefsUtils;
import com.quickblox.chat.h;
import com.quickblox.users.model.QBUser;

import org.altbeacon.beacon.Beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared between screens: the chat session, the beacons last ranged, the
 * who-is-here list with its paging position, and the theme colours as "#AARRGGBB" strings.
 */
public class FFApplication extends Application {

    /**
     * Filled in onCreate from the colour resources and null before it. Static, so screens can read
     * them without the Application instance.
     */
    public static String accentColor, primaryColor, whiteColor, transparentColor;

    private String tag = getClass().getSimpleName();

    /** Chat session, created lazily by the screens that need chat. */
    public SessionManager helper;

    /** Up to four nearest beacons from the last ranging pass. */
    public ArrayList<Beacon> beacons = new ArrayList<>();
    public boolean monitoringEnabled;
    /** True while the home schedule strip is expanded; beacon checks wait meanwhile. */
    public boolean scheduleExpanded;

    /** Beacon major and minor of the hall whose message was last requested. */
    public String beaconMajor = "", beaconMinor = "";

    /** Who-is-here list kept across screens: its model, rows, page offset, page number and scroll row. */
    public ConnectListModel connectListModel;
    /**
     * Kept private so setConnectList can copy the caller's list. getConnectList still returns this
     * live list, so changes made through it are shared.
     */
    private List<ConnectListData> connectList = new ArrayList<>();
    /**
     * Nothing here resets these fields, so they keep their values until a screen overwrites them.
     */
    public int pageOffset, pageNumber, scrollPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        accentColor = toHex(R.color.colorAccent);
        primaryColor = toHex(R.color.colorPrimary);
        whiteColor = toHex(R.color.white);
        transparentColor = toHex(R.color.fully_transparent);
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        // tells the screens (FFBaseActivity's no-internet banner) when the connection comes and goes
        registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                // Sent on every connectivity change. The extra holds availability as checked when
                // the broadcast arrives, not a field of the system intent.
                android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new android.content.Intent("internet.connectivity.event").putExtra("is_internet_connected",
                                com.kelltontech.utils.NetworkUtils.isNetworkAvailable(context)));
            }
        }, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * "%08X" keeps the alpha byte and pads to eight digits, so opaque red 0xFFFF0000 becomes
     * "#FFFF0000". Negative ints print as unsigned.
     */
    private String toHex(int colorRes) {
        return String.format("#%08X", ContextCompat.getColor(this, colorRes));
    }

    /** The logged-in chat user, or null while there is no chat session. */
    public QBUser getCurrentUser() {
        return h.c().getUser();
    }

    public void setBeaconKeys(String major, String minor) {
        beaconMajor = major;
        beaconMinor = minor;
    }

    /**
     * Only the expanded schedule strip blocks beacon checks; monitoringEnabled is not consulted.
     */
    public boolean isBeaconCheckBlocked() {
        return scheduleExpanded;
    }

    public List<ConnectListData> getConnectList() {
        return connectList;
    }

    public void setConnectList(List<ConnectListData> connectList) {
        // Copied, so later changes to the caller's list do not reach the shared one. A null
        // argument throws NullPointerException.
        this.connectList = new ArrayList<>(connectList);
    }

    public String getUserImage() {
        return PrefsUtils.getString(this, "spf_user_data", "user_image", "");
    }

    public String getUserLinkedinImage() {
        return PrefsUtils.getString(this, "spf_user_data", "user_linkdin_image", "");
    }

    /** Records who is signed in, for crash reports read from the device log. */
    public void logUserToCrashlytics() {
        // Falls back to delegate 0 and an empty name when the preferences hold neither.
        Log.i(tag, "user: delegate " + PrefsUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0)
                + ", " + PrefsUtils.getString(this, "spf_user_data", "user_name", ""));
    }
}
