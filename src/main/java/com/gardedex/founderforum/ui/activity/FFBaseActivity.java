/*
 * Base activity that the app's screens extend for shared dialogs, request headers, the custom
 * toolbar with its side drawer, the no-internet banner and bundled config lookups. onCreate
 * registers one local broadcast receiver for five actions and then calls the onInitialize hook;
 * onDestroy unregisters that receiver. The resumed flag is set in onResume and cleared in onPause
 * and onStop, and it gates most alert dialogs, so a broadcast that arrives while the screen is not
 * in front shows nothing. Toolbar behaviour is chosen per subclass with instanceof checks inside
 * initToolbar and updateToolbar, which a subclass reaches by calling showToolbarWithTitle or
 * showToolbarWithTitleRes after its layout is set. Each config getter re-reads and re-parses the
 * bundled JSON file through loadConfig.
 */
package com.gardedex.founderforum.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.KeyboardUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.utils.ToastUtils;
import com.quickblox.chat.model.QBChatMessage;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SideMenuAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.ApiResponse;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.models.conf_configuration.ConfigValues;
import com.gardedex.founderforum.models.hall_beacon.HallBeaconModel;
import com.gardedex.founderforum.push.FCMReceiveService;
import com.gardedex.founderforum.utils.AppLifecycleTracker;
import com.gardedex.founderforum.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ResponseListener for requests, but onResponse, requestData, onInitialize and
 * onNewMessage are empty here, so a subclass gets results or behaviour only by overriding them.
 */
public class FFBaseActivity extends AppCompatActivity implements ResponseListener {

    /**
     * At most one progress dialog is tracked at a time; each show method calls hideProgressDialog
     * and then replaces this reference with a new dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Taken from the runtime class, so log lines carry the subclass name, for example
     * "HomeActivity", rather than this base class name.
     */
    private String logTag = this.getClass().getSimpleName();
    private DrawerLayout drawerLayout;
    private ExpandableListView sideMenuList;
    /**
     * Built in initToolbar and rebuilt each time the toolbar is set up; it stays null on a screen
     * that never sets up the toolbar.
     */
    public SideMenuAdapter adapter;
    ImageView backButton, homeButton, refreshButton, logoButton;
    /**
     * Looked up in initToolbar, so until then it is null and updateChatCounter does nothing; that
     * is why the onResume call is harmless on screens without the toolbar.
     */
    public TextView counterText;
    View toolbarContainer;
    View messageLayout;
    ImageView messageButton;
    TextView titleText;
    /**
     * True only between onResume and the next onPause or onStop; showAlert, showErrorDialog,
     * showMessageDialog and the receiver branches check it before showing anything.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered before the onInitialize hook runs, so they stay live for the
        // whole life of the activity until onDestroy removes them.
        registerBroadCastReceivers();
        // Runs after super.onCreate and after receiver registration; subclasses put their setup
        // here instead of overriding onCreate.
        onInitialize();
    }

    public void onInitialize() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-reads the stored count on every resume, so a count changed while another screen was
        // in front shows up when the user returns.
        updateChatCounter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here as well as in onPause, so the flag is false for any state after the screen
        // has left the foreground.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // A single unregister call removes this receiver from all five filters registered for it
        // in registerBroadCastReceivers.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        // hideProgressDialog skips the dismissal while finishing, so a dialog still showing goes
        // here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void registerBroadCastReceivers() {
        // The same receiver object is registered once per action; onReceive tells the events apart
        // by the intent's action string.
        LocalBroadcastManager.getInstance(this).registerReceiver((connectivityReceiver), new IntentFilter("chat.msg.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver((connectivityReceiver), new IntentFilter("chat.show.progress.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver((connectivityReceiver), new IntentFilter("chat.remove.progress.event"));
        LocalBroadcastManager.getInstance(this).registerReceiver((connectivityReceiver), new IntentFilter(FCMReceiveService.pushReceivedAction));
        LocalBroadcastManager.getInstance(this).registerReceiver((connectivityReceiver), new IntentFilter("internet.connectivity.event"));
    }

    /**
     * Skipped while the activity is finishing. A null message falls back to the loading string,
     * and the dialog cannot be cancelled with the back key.
     */
    public void showProgressDialog(String msg) {
        if (!isFinishing()) {
            // Dismisses any dialog already showing so that a second call does not stack dialogs on
            // top of each other.
            hideProgressDialog();
            Log.d(logTag, "showProgressDialog--" + logTag + "...........");
            Log.d(logTag, "showProgressDialog is null--" + logTag + "...........");
            // The theme wrapper gives the dialog the Holo light dialog look whatever the
            // activity's own theme is.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            // The no-title feature has to be requested before show is called, so it is set while
            // the dialog is still being built.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            if (msg != null) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.setMessage(getResources().getString(R.string.loading));
            }
            progressDialog.show();
        }
    }

    /**
     * Resolves the string resource and shows it for the short toast duration.
     */
    public void showToast(int msgId) {
        ToastUtils.showToast(this, getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * Behaves the same as showProgressDialog(null): a non-cancellable dialog with the loading
     * string.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            hideProgressDialog();
            Log.d(logTag, "showProgressDialog--" + logTag + "...........");
            Log.d(logTag, "showProgressDialog is null--" + logTag + "...........");
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }

    /**
     * Like showProgressDialog but takes a string resource id, and the caller decides whether the
     * back key may cancel the dialog.
     */
    public void showCancelableProgressDialog(int msgId, boolean cancelable) {
        if (!isFinishing()) {
            hideProgressDialog();
            Log.d(logTag, "showProgressDialog--" + logTag + "...........");
            Log.d(logTag, "showProgressDialog is null--" + logTag + "...........");
            progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(getResources().getString(msgId));
            progressDialog.show();
        }
    }

    /**
     * Does nothing while finishing, which is why onDestroy dismisses any dialog left showing. The
     * field is cleared only when a showing dialog was dismissed; a dialog that is not showing
     * keeps its reference until the next show call replaces it.
     */
    public void hideProgressDialog() {
        if (!isFinishing()) {
            Log.d(logTag, "removeProgressDialog--" + logTag + "...........");
            if (progressDialog != null && progressDialog.isShowing()) {
                Log.d(logTag, "removeProgressDialog is null--" + logTag + "...........");
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The alert is dropped silently when the activity is finishing or not resumed. msg must not be
     * null, because it is compared with the no-internet error string before the dialog is built.
     */
    public void showAlert(String title, String msg) {
        if (!isFinishing()) {
            if (resumed) {
                if (msg.equalsIgnoreCase((getResources().getString(R.string.error_internet)))) {
                    PrefsUtils.getBoolean(this, "spf_internet_data", "internet_banner_visible", true);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(msg);
                // The only button just cancels the dialog, and this dialog stays cancellable by
                // the back key, unlike the two variants below.
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Takes a string resource id, uses the common alert title, and is not cancellable, so the OK
     * button is the only way to close it.
     */
    public void showErrorDialog(int msgID) {
        if (!this.isFinishing()) {
            if (resumed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.alert_title));
                builder.setMessage(getString(msgID));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Same as showErrorDialog but with a ready-made message string; the push branch of the
     * receiver uses it to show the pushed text.
     */
    public void showMessageDialog(String msg) {
        if (!this.isFinishing()) {
            if (resumed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.alert_title));
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Unlike the variants above, this one does not check resumed, so it is also built and shown
     * while the screen is paused.
     */
    public void showAlertDialog(String msg) {
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.alert_title));
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
            alertDialog.show();
        }
    }

    /**
     * JSON request headers for the app's API. The stored token is sent as the Authorization value
     * as is, with no scheme prefix, and as an empty string when none is stored.
     */
    public HashMap<String, String> getApiHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        String token = PrefsUtils.getString(this, "spf_user_data", "spk_api_token","");
        headers.put("Authorization", token);
        // Logs only whether a token exists, printing "<empty>" or "<hidden>", so the token value
        // does not reach the log.
        Log.e(logTag,"API_TOKEN-->"+(StringUtils.isEmpty(token) ? "<empty>" : "<hidden>"));

        return headers;
    }

    /**
     * Headers for the chat counter request; the chat token comes from the same preferences file
     * under its own key, and an empty string is sent when none is stored.
     */
    public Map<String, String> getChatHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accepts-Encoding", "application/gzip");
        headers.put("Accept", "application/json");

        String token = PrefsUtils.getString(this, "spf_user_data", "qb_token","");
        headers.put("QB-Token", token);
        // Only the header names are logged, so the token value itself does not reach the log.
        Log.d(logTag, "chat counter header=>" + headers.keySet().toString());
        return headers;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so this class adds no options menu
        // items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean retValue = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The home item opens the side drawer, which relies on drawerLayout having been
                // found by initToolbar first.
                drawerLayout.openDrawer(GravityCompat.START);

                break;
            default:
                retValue = super.onOptionsItemSelected(menuItem);
                break;
        }
        return retValue;
    }

    private void setupNavigationView(NavigationView nav) {
        // Selecting an item only marks it checked and closes the drawers; navigation for the side
        // menu goes through the expandable list listeners in initToolbar.
        nav.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Group titles and each group's child list, which initToolbar hands to SideMenuAdapter; both
     * are rebuilt on every loadMenuItems call.
     */
    public List<String> menuGroups = new ArrayList<>();
    public HashMap<String, List<String>> menuChildren = new HashMap<>();
    /**
     * Builds the drawer menu from two string arrays, then adds or removes two sub menu entries
     * from stored flags. A flag of 0 removes the entry if present, 1 inserts it if missing, and
     * any other value leaves the list as it is. For example, with sub menu [A, B, C] and both
     * flags 1, the gift bag goes in at index 1 giving [A, Gift, B, C], and rising stars then goes
     * in at index 1 giving [A, Rising, Gift, B, C].
     */
    private void loadMenuItems() {
        menuGroups = new ArrayList<>();
        menuChildren = new HashMap<>();

        menuGroups = Arrays.asList(getResources().getStringArray(R.array.navigation_menu));
        String[] subMenuArray = getResources().getStringArray(R.array.navigation_sub_menu);
        // Copied into a LinkedList because the list from Arrays.asList has a fixed size and the
        // remove and add calls below need a resizable list.
        subMenuItems = new LinkedList<>(Arrays.asList(subMenuArray));

        if (PrefsUtils.getInt(this,"spf_user_data","gift_bag_status",0)==0
                && subMenuItems.contains(getString(R.string.collect_gift_bag))) {
            subMenuItems.remove(getString(R.string.collect_gift_bag));
        } else if (PrefsUtils.getInt(this,"spf_user_data","gift_bag_status",0)==1
                && !subMenuItems.contains(getString(R.string.collect_gift_bag))) {
            subMenuItems.add(subMenuInsertIndex,getString(R.string.collect_gift_bag));
        }
        if (PrefsUtils.getInt(this,"spf_version_data","is_rising_star_exist",0)==0
                && subMenuItems.contains(getString(R.string.rising_stars_tab))) {
            subMenuItems.remove(getString(R.string.rising_stars_tab));
        } else if (PrefsUtils.getInt(this,"spf_version_data","is_rising_star_exist",0)==1
                && !subMenuItems.contains(getString(R.string.rising_stars_tab))) {
            subMenuItems.add(1,getString(R.string.rising_stars_tab));
        }

        // only the last group expands into the sub menu
        menuChildren.put(menuGroups.get(0), null);
        // The groups array needs at least four entries; groups 0 to 2 get null children and open
        // screens directly in the group click listener.
        menuChildren.put(menuGroups.get(1),null);
        menuChildren.put(menuGroups.get(2),null);
        menuChildren.put(menuGroups.get(3),subMenuItems);
    }
    /**
     * Public and rebuilt on every loadMenuItems call, so edits made from outside last only until
     * the toolbar is set up again.
     */
    public List<String> subMenuItems = new LinkedList<>();
    /**
     * The gift bag entry goes at this index when it is added; it must not exceed the sub menu
     * size, or LinkedList.add throws IndexOutOfBoundsException.
     */
    public int subMenuInsertIndex =1;

    /**
     * Picks the first non-empty source: the user's own image URL, then the second URL from
     * getUserLinkedinImage, then the bundled default drawable. The URL loads show the default
     * drawable while loading and on failure.
     */
    public void loadProfileImage(CircleImageView proImg) {
        String userImage = ((FFApplication)getApplicationContext()).getUserImage();
        String linkedINImage = ((FFApplication)getApplicationContext()).getUserLinkedinImage();

        if(!StringUtils.isEmpty(userImage)) {
            Picasso.with(this).load(userImage).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(proImg);
        } else if(!StringUtils.isEmpty(linkedINImage)) {
            Picasso.with(this).load(linkedINImage).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(proImg);
        } else {
            Picasso.with(this).load(R.drawable.user_profile).into(proImg);
        }
    }

    /**
     * Loads the given URL into the toolbar's user image view, with the default profile drawable as
     * placeholder and error image.
     */
    public void loadToolbarUserImage(String imageUrl) {
        ImageView userImage = (ImageView) findViewById(R.id.img_user);
        Picasso.with(this).load(imageUrl).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(userImage);
    }

    public void dimMessageIcon() {
        // Half opacity marks the message icon as inactive; nothing in this class restores it to
        // full opacity.
        findViewById(R.id.img_message).setAlpha(.5f);
    }

    CircleImageView profileImage;

    /**
     * Reads the unread count from preferences. A positive count, for example 3, is shown as "3"
     * and made visible; zero or a negative value hides the badge completely.
     */
    public void updateChatCounter() {
        if (counterText != null) {
            int chatCount = PrefsUtils.getInt(this, "spf_chat_count_data",
                    "chat_count", 0);
            if (chatCount > 0) {
                counterText.setText(String.valueOf(chatCount));
                counterText.setVisibility(View.VISIBLE);
            } else {
                counterText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses one of three title styles. WhoIsHereActivity shows only the logo; the chat, message
     * and match interest new screens hide the logo and the main title and show the top title with
     * the given text; every other screen shows the logo and the main title.
     */
    private void updateToolbar(String title) {
        if (!(this instanceof MatchInterestNewActivity) && !(this instanceof MessageActivity)
                && !(this instanceof ChatActivity)) {
            if (this instanceof WhoIsHereActivity) {
                logoButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                findViewById(R.id.toolbar_title_top).setVisibility(View.GONE);
            } else {
                logoButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_title_top).setVisibility(View.GONE);
            }
        } else {
            logoButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            findViewById(R.id.toolbar_title_top).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_title_top)).setText(title);
        }
        // Only ChatActivity shows the small user image. It and the top title open the friend's
        // profile only when the chat screen allows it and a friend id is set, and the profile is
        // opened with the from_connect extra set to true.
        if (this instanceof ChatActivity) {
            findViewById(R.id.img_user).setVisibility(View.VISIBLE);
            findViewById(R.id.img_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FFBaseActivity.this instanceof ChatActivity && ((ChatActivity) FFBaseActivity.this).showProfile
                            && !StringUtils.isEmpty(((ChatActivity) FFBaseActivity.this).friendId)) {
                        Intent intent = new Intent(FFBaseActivity.this, AttendeeProfileActivity.class);
                        intent.putExtra("frnd_id", ((ChatActivity) FFBaseActivity.this).friendId);
                        intent.putExtra("from_connect", true);
                        startActivity(intent);
                    }
                }
            });
            findViewById(R.id.toolbar_title_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((ChatActivity) FFBaseActivity.this).showProfile
                            && !StringUtils.isEmpty(((ChatActivity) FFBaseActivity.this).friendId)) {
                        Intent intent = new Intent(FFBaseActivity.this, AttendeeProfileActivity.class);
                        intent.putExtra("frnd_id", ((ChatActivity) FFBaseActivity.this).friendId);
                        intent.putExtra("from_connect", true);
                        startActivity(intent);
                    }
                }
            });
        } else {
            findViewById(R.id.img_user).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the toolbar and then the title from a string resource. An empty string hides the
     * title and skips updateToolbar, so the logo and top title keep their layout visibility.
     */
    public void showToolbarWithTitleRes(boolean isHome, boolean isBack, int strID) {
        initToolbar(isHome, isBack);
        if (titleText != null) {
            if (StringUtils.isEmpty(getString(strID))) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(getString(strID));
                updateToolbar(getString(strID));
            }
        }
    }

    /**
     * Same as showToolbarWithTitleRes but takes the title text directly; a null or empty title
     * hides the title view.
     */
    public void showToolbarWithTitle(boolean isHome, boolean isBack, String title) {
        initToolbar(isHome, isBack);
        if (titleText != null) {
            if (StringUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
                updateToolbar(title);
            }
        }
    }

    /**
     * Looks up every toolbar and drawer view and wires its listeners, then sets visibility from
     * isHome, isBack and the subclass type. Only the navigation view is null-checked; the layout
     * must contain the toolbar, drawer, list, buttons, message layout, profile image and menu
     * icon, since they are used without checks.
     */
    private void initToolbar(boolean isHome, boolean isBack) {
        //Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero content insets let the custom toolbar views start at the very left edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        // The built-in up arrow and title are turned off so that only the layout's own buttons and
        // title views show.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarContainer = findViewById(R.id.toolbar_container);
        messageLayout = findViewById(R.id.layout_message);
        messageButton = (ImageView) findViewById(R.id.img_message);
        profileImage = (CircleImageView) findViewById(R.id.img_usr_prfle);

        ImageView menuIcon = (ImageView) findViewById(R.id.btn_home_menu_options);
        homeButton = (ImageView) findViewById(R.id.btn_toolbar_home);
        backButton = (ImageView) findViewById(R.id.btn_toolbar_back);
        logoButton = (ImageView) findViewById(R.id.btn_toolbar_logo);
        refreshButton = (ImageView) findViewById(R.id.btn_toolbar_refresh);
        titleText = (TextView) findViewById(R.id.toolbar_title);

        NavigationView nav = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        sideMenuList = (ExpandableListView) findViewById(R.id.list_slidermenu);
        if (nav != null)
            setupNavigationView(nav);

        //LOAD MENU ITEMS FOR SIDE MENU
        loadMenuItems();
        // A new adapter is created on every toolbar setup from the lists that loadMenuItems has
        // just rebuilt.
        adapter = new SideMenuAdapter(this, menuGroups, menuChildren);
        sideMenuList.setAdapter(adapter);
        sideMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView group, View clickedView, int groupPosition, int childPos, long id) {
                clickedView.setSelected(true);

                // Each child row's view tag names the screen to open, and
                // AppUtils.loadActivityClass turns it into an activity class. Any exception while
                // doing so is printed and dropped, and the drawer still closes.
                String tag = (String) clickedView.getTag();
                try {
                    Intent intent = new Intent(FFBaseActivity.this, AppUtils.loadActivityClass(tag, FFBaseActivity.this));
                    FFBaseActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sideMenuList.setItemChecked(childPos, true);
                drawerLayout.closeDrawers();
                // Returning false leaves the event unconsumed, so the list's own child click
                // handling still runs.
                return false;
            }
        });
        sideMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setSelected(true);
                // Groups 0 to 2 open fixed screens and close the drawer. Group 3 has no case, and
                // returning false lets the list expand or collapse its sub menu.
                switch (groupPosition) {
                    case 0:
                        Intent i = new Intent(FFBaseActivity.this, SponsorActivity.class);
                        startActivity(i);
                        sideMenuList.setItemChecked(groupPosition, true);
                        drawerLayout.closeDrawers();
                        break;
                    case 1:
                        Intent ai = new Intent(FFBaseActivity.this, InformationActivity.class);
                        startActivity(ai);
                        sideMenuList.setItemChecked(groupPosition, true);
                        drawerLayout.closeDrawers();
                        break;
                    case 2:
                        Intent ti = new Intent(FFBaseActivity.this, FFHomeTeamListActivity.class);
                        startActivity(ti);
                        sideMenuList.setItemChecked(groupPosition, true);
                        drawerLayout.closeDrawers();
                        break;
                }
                return false;
            }
        });

        counterText = (TextView) findViewById(R.id.text_counter_header);
        // The badge view was only just found, so the counter is refreshed here rather than waiting
        // for the next onResume.
        updateChatCounter();

        // The drawer can be opened only on HomeActivity; on every other screen it is locked
        // closed, so a swipe cannot open it either. The menu icon is only ever made visible here,
        // otherwise it keeps its layout visibility.
        if (this instanceof HomeActivity) {
            menuIcon.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        //To refresh poll call
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes request id 30 to the requestData hook; the refresh button is visible only
                // on PollListActivity, which supplies the handling.
                requestData(30);

            }
        });

        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "btnLogo clicked--" + FFBaseActivity.this);

                // On the home, login, onboarding and two match setup screens the logo does
                // nothing; on all other screens it opens the home screen.
                if (FFBaseActivity.this instanceof HomeActivity || FFBaseActivity.this instanceof LoginActivity ||
                        FFBaseActivity.this instanceof MatchInterestActivity ||
                        FFBaseActivity.this instanceof LastLocationActivity ||
                        FFBaseActivity.this instanceof OnBoardActivity) {
                    return;
                }
                AppUtils.openHomeActivity((AppCompatActivity) FFBaseActivity.this);
            }
        });


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button doubles as a done button. The two match setup screens return
                // their current adapter data with result code 100, GripMatchActivity just closes,
                // MatchInterestNewActivity saves the profile, and any other screen ignores the
                // tap.
                if (FFBaseActivity.this instanceof MatchInterestActivity) {
                    KeyboardUtils.hideKeyboard(FFBaseActivity.this);
                    // The launching intent is reused as the result intent, so its original extras
                    // go back to the caller along with the new list.
                    Intent in = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("match_interest_data", ((MatchInterestActivity) FFBaseActivity.this).getAdapter().getInterests());
                    in.putExtras(bundle);
                    setResult(100, in);
                    finish();
                }else if (FFBaseActivity.this instanceof LastLocationActivity) {
                    Intent in = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("last_location_data", ((LastLocationActivity) FFBaseActivity.this).getAdapter().getItems());
                    in.putExtras(bundle);
                    setResult(100, in);
                    finish();
                } else if (FFBaseActivity.this instanceof GripMatchActivity) {
                    finish();
                } else if (FFBaseActivity.this instanceof MatchInterestNewActivity) {
                    KeyboardUtils.hideKeyboard(FFBaseActivity.this);
                    ((MatchInterestNewActivity) FFBaseActivity.this).saveProfile();
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "btnback clicked");
                // The chat and buzz detail screens go through onBackPressed so their own back
                // handling runs; every other screen closes directly with finish.
                if (FFBaseActivity.this instanceof ChatActivity) {
                    onBackPressed();
                } else if (FFBaseActivity.this instanceof BuzzDetailActivity) {
                    onBackPressed();

                } else {
                    finish();
                }

            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From an attendee profile the messages screen opens only while the attendee is
                // visible, and it is told not to show the profile; from any other screen it opens
                // with no extras.
                if (FFBaseActivity.this instanceof AttendeeProfileActivity) {
                    if (((AttendeeProfileActivity) FFBaseActivity.this).isAttendeeVisible) {
                        Intent intent = new Intent(FFBaseActivity.this, MessageActivity.class);
                        intent.putExtra("show_profile", false);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(FFBaseActivity.this, MessageActivity.class);
                    startActivity(intent);
                }
            }
        });

        loadProfileImage(profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FFBaseActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        Log.d(logTag, "show Home -->>>" + isHome+"---"+this);
        // isHome shows the message area and hides the home button. The three match setup screens
        // swap this around and show the home button as a done button instead.
        if (isHome) {
            messageLayout.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
            if (this instanceof MatchInterestActivity
        ||  this instanceof LastLocationActivity
        ||  this instanceof MatchInterestNewActivity
                    ) {
                messageLayout.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                homeButton.setImageResource(R.drawable.done);
            }
        } else {
            homeButton.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
        }

        if (this instanceof MyProfileActivity) {
            // The user's own profile screen hides the avatar that would otherwise open that same
            // screen.
            profileImage.setVisibility(View.GONE);
        }
        if (isBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        if (this instanceof PollListActivity) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
    }


    /**
     * Drag state for the banner: the offsets are the gap between the view's position and the
     * finger at touch down, and lastBannerY is the last position the banner was moved to.
     */
    float touchOffsetX, touchOffsetY, lastBannerY;
    RelativeLayout noInternetLayout;
    /**
     * Banner slide distance in pixels; 120 is used only when the theme does not resolve the action
     * bar size attribute.
     */
    float actionBarHeight = 120;

    /**
     * Opens the beacon dialog screen with the beacon's title and message. It returns early when
     * finishing or when proximity notifications are turned off, which is on by default, and starts
     * the screen only while the app is in the foreground with monitoring enabled. The response and
     * its data must not be null.
     */
    public void showBeaconDialog(HallBeaconModel beacondetails) {
        // If activity is finishing then return
        if (!this.isFinishing()) {


            boolean proximityNotificationOn = PrefsUtils.getBoolean(FFBaseActivity.this, "spf_user_data",
                    "proximity_notification", true);

            if (!proximityNotificationOn) {
                return;
            }


            Log.d(logTag, "onBeaconServiceConnect--isBackground--" + AppLifecycleTracker.getInstance().isInBackground() + "----" + ((FFApplication) getApplication()).monitoringEnabled);
            if (!AppLifecycleTracker.getInstance().isInBackground()&&((FFApplication) getApplication()).monitoringEnabled) {
                Intent beaconIntent = new Intent(this, BeaconDialogActivity.class);
                // With CLEAR_TOP, an existing beacon dialog in the task has the activities above
                // it cleared instead of a second copy piling up on top.
                beaconIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                beaconIntent.putExtra("hall_beacon_title", beacondetails.getResponse().getData().getTitle());
                beaconIntent.putExtra("hall_beacon_desc", beacondetails.getResponse().getData().getMessage());
                startActivity(beaconIntent);
            }
        }
    }

    /**
     * Records in preferences that the banner is visible, then slides it down from one action bar
     * height above its place over 500 ms. For example, an action bar of 56 dp at density 3 gives
     * 168 px, so the banner moves from a translation of -168 to 0. It does nothing if the layout
     * has no banner view.
     */
    public void showInternetBanner() {
        if (!this.isFinishing()) {
            PrefsUtils.putBoolean(FFBaseActivity.this, "spf_internet_data",
                    "internet_banner_visible", true);
            noInternetLayout = (RelativeLayout) findViewById(R.id.layout_no_internet);

            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                // complexToDimension turns the theme's dimension into pixels for the current
                // display, replacing the 120 default.
                actionBarHeight = TypedValue.complexToDimension(tv.data,getResources().getDisplayMetrics());
            }
            Log.d(logTag, "showInternetPopup--->" + actionBarHeight);

            if (noInternetLayout != null) {
                noInternetLayout.setTranslationY(-actionBarHeight);
                // Kept gone until the animation starts, so the banner is not seen at its shifted
                // starting position.
                noInternetLayout.setVisibility(View.GONE);

                noInternetLayout.animate()
                        .translationYBy(actionBarHeight)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                        }).start();

                // the banner can be dragged upwards and is dismissed on release
                noInternetLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // Saves the gap between the view and the finger. For example, a
                                // view at y 0 touched at raw y 300 gives an offset of -300.
                                touchOffsetX = view.getX() - event.getRawX();
                                touchOffsetY = view.getY() - event.getRawY();
                                Log.d(logTag, "ACTION_DOWN -- Y values-->" + view.getY() + "####" + event.getRawY() + "####" + touchOffsetY);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // The new top follows the finger plus the saved offset. With an
                                // offset of -300, raw y 250 gives -50, which is applied; raw y 350
                                // gives 50, which is ignored, so the banner can only move up from
                                // its resting place.
                                float tempY = event.getRawY() + touchOffsetY;
                                Log.d(logTag, "ACTION_MOVE -- Y values-->" + tempY + "####" + event.getRawY() + "####" + touchOffsetY);
                                if (tempY <= 0) {
                                    Log.d(logTag, "ACTION_MOVE -- Animating View");
                                    // Saved so that the release step can start the exit animation
                                    // from where the drag left the banner.
                                    lastBannerY = event.getRawY() + touchOffsetY;
                                    noInternetLayout.animate()
                                            .y(event.getRawY() + touchOffsetY)
                                            .setDuration(0)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            }).start();
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(logTag, "ACTION_UP--->" + lastBannerY);

                                // On release the banner slides to y -1000 over 500 ms and is then
                                // hidden, and the preference is set back to not visible.
                                noInternetLayout.setTranslationY(lastBannerY);
                                noInternetLayout.animate()
                                        .y(-1000)
                                        .setDuration(500)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                noInternetLayout.setVisibility(View.GONE);
                                            }
                                        }).start();
                                PrefsUtils.putBoolean(FFBaseActivity.this, "spf_internet_data",
                                        "internet_banner_visible", false);
                                break;
                            default:
                                break;
                        }

                        // Consuming every event keeps the move and up events coming to this
                        // listener after the down event.
                        return true;
                    }
            });
            }
        }
    }

    /**
     * Slides the banner off to y -1000 and then hides it. It does nothing if showInternetBanner
     * never found the banner on this activity, and it does not change the stored visibility flag.
     */
    private void hideInternetBanner() {
        if (!this.isFinishing()) {
            if (noInternetLayout != null) {
                Log.d(logTag, "hideInternetPopup--->" + lastBannerY);
                noInternetLayout.setTranslationY(0);
                noInternetLayout.animate()
                        .y(-1000)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                noInternetLayout.setVisibility(View.GONE);
                            }
                        }).start();
            }
        }
    }

    /**
     * Single receiver for every local event registered in registerBroadCastReceivers. The push
     * action is handled before the switch, which has no case for it.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(FCMReceiveService.pushReceivedAction)) {
                // A push message is shown only when a delegate id above zero is stored and the
                // screen is resumed; otherwise it is dropped.
                int id = PrefsUtils.getInt(FFBaseActivity.this, "spf_user_data", "spk_delegate_id", 0);
                if (id > 0) {
                    String msg = intent.getStringExtra("push_msg");
                    Log.d(logTag, "ACTION_PUSH_RECEIVED-->" + msg + "===" + resumed);
                    if (resumed) {
                        showMessageDialog(msg);
                    }
                }
            }
            switch (action) {
                case "chat.show.progress.event":
                    Log.d(logTag, "CHAT_SHOW_PROGRESS_EVENT-->" + resumed);
                    if (resumed) {
                        // The loading dialog is shown only while resumed, but the remove event
                        // always hides it, so a dialog shown before pausing can still be removed.
                        showLoadingDialog();
                    }
                    break;
                case "chat.remove.progress.event":
                    hideProgressDialog();
                    break;
                case "chat.msg.event":
                    String message = intent.getStringExtra("br_chat_msg");
                    Log.d("receiver", "CHAT_EVENT--Got message: " + message + "===" + resumed);
                    if (resumed) {
                        showAlert(getString(R.string.alert_title), message);
                    }
                    break;

                case "internet.connectivity.event":
                    // A missing extra counts as connected, so an event without it hides the
                    // banner.
                    boolean isInternetConnected = intent.getBooleanExtra("is_internet_connected", true);
                    if (isInternetConnected) {
                        hideInternetBanner();
                    } else {
                        showInternetBanner();
                    }
                    break;
            }
        }
    };
    /**
     * Empty hook for incoming chat messages; subclasses that handle chat override it.
     */
    public void onNewMessage(QBChatMessage message) {
    }


    /**
     * Empty hook called by the refresh button with a request id; subclasses override it to start
     * their request.
     */
    public void requestData(int requestID) {


    }
    /**
     * Both failure methods show the same request failure text through showAlert, so neither shows
     * anything while the screen is not resumed.
     */
    public void showRequestFailure() {
        showAlert(getString(R.string.alert_title), getString(R.string.request_fail));
    }

    public void showRequestFailureAgain() {
        showAlert(getString(R.string.alert_title), getString(R.string.request_fail));
    }

    /**
     * Empty ResponseListener callback; each subclass handles its own responses.
     */
    @Override
    public void onResponse(boolean flag, int requestID, Object response) {
    }

    /**
     * The response must be a BaseModel with a non-null message. DELEGATE_INACTIVE or
     * TOKEN_EXPIRED, in any letter case, shows a session expired dialog whose OK button logs out;
     * any other message goes to showAlert and is dropped when not resumed.
     */
    public void handleApiError(Object response) {
        BaseModel baseModel = (BaseModel) response;
        if(baseModel.getMessage().equalsIgnoreCase("DELEGATE_INACTIVE")||baseModel.getMessage().equalsIgnoreCase("TOKEN_EXPIRED")) {

            AppUtils.showOkDialog(FFBaseActivity.this,"Session expired. Please login again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AppUtils.logout(FFBaseActivity.this);

                }
            });


        } else {

            showAlert(getString(R.string.alert_title), baseModel.getMessage());
        }
    }

    /**
     * Same session check as handleApiError, but any other message is shown in an OK dialog that
     * closes this activity when pressed.
     */
    public void handleApiErrorAndFinish(Object response) {
        BaseModel baseModel = (BaseModel) response;
        if(baseModel.getMessage().equalsIgnoreCase("DELEGATE_INACTIVE")||baseModel.getMessage().equalsIgnoreCase("TOKEN_EXPIRED")) {

            AppUtils.showOkDialog(FFBaseActivity.this,"Session expired. Please login again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AppUtils.logout(FFBaseActivity.this);

                }
            });


        } else {

            AppUtils.showOkDialog(FFBaseActivity.this,baseModel.getMessage(), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                   FFBaseActivity.this.finish();
               }
           });
        }
    }

    /**
     * Shows the response's message under the common alert title through showAlert, so nothing
     * appears while the screen is not resumed.
     */
    public void showModelError(ApiResponse baseModel) {

        showAlert(getString(R.string.alert_title), baseModel.getMessage());

    }

    /**
     * Shows the message in an OK dialog that closes the activity when pressed; unlike
     * showModelError it does not check resumed.
     */
    public void showModelErrorAndFinish(final ApiResponse baseModel) {
        AppUtils.showOkDialog(FFBaseActivity.this,baseModel.getMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });


    }

    /**
     * Reads the bundled config file through AppUtils and parses it with Gson on every call, since
     * nothing is cached. Malformed JSON prints the stack trace and returns null.
     */
    protected ConfigModel loadConfig() {
            String jsonString = AppUtils.readJsonFile(this, "config_file");

            Gson gsonParser = new Gson();
            ConfigModel configModel = null;
            try {
                configModel = gsonParser.fromJson(jsonString,
                        ConfigModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        return configModel;
    }


    /**
     * Returns "" for a null model, a null text or an empty text, and otherwise the text itself.
     * The model's response and config objects must not be null.
     */
    protected String getConfigTextE() {
        ConfigModel configModel = loadConfig();
        if(configModel == null) {
            return "";
        }
        if(configModel.getResponse().getConfig().getTextE() == null) {
            return "";
        } else {
            if(!com.kelltontech.utils.StringUtils.isEmpty(configModel.getResponse().getConfig().getTextE())) {
                return configModel.getResponse().getConfig().getTextE();
            }
            return "";
        }
    }

    /**
     * A missing limit becomes 0; the model itself must parse, as there is no null check on it.
     */
    public int getConfigIntF() {
        ConfigModel configModel = loadConfig();
        return configModel.getResponse().getConfig().getLimits().getIntF() == null ? 0 : configModel.getResponse().getConfig().getLimits().getIntF();
    }

    protected String getConfigTextD() {
        ConfigModel configModel = loadConfig();
        if(configModel == null) {
            return "";
        }
        if(configModel.getResponse().getConfig().getTextD() == null) {
            return "";
        } else {
            if(!com.kelltontech.utils.StringUtils.isEmpty(configModel.getResponse().getConfig().getTextD())) {
                return configModel.getResponse().getConfig().getTextD();
            }
            return "";
        }
    }

    protected String getConfigTextF() {
        ConfigModel configModel = loadConfig();
        if(configModel == null) {
            return "";
        }
        if(configModel.getResponse().getConfig().getTextF() == null) {
            return "";
        } else {
            if(!com.kelltontech.utils.StringUtils.isEmpty(configModel.getResponse().getConfig().getTextF())) {
                return configModel.getResponse().getConfig().getTextF();
            }
            return "";
        }
    }

    public int getConfigIntD() {
        ConfigModel configModel = loadConfig();
        // Unlike getConfigIntF, the limit is returned with no fallback for a missing value.
        return configModel.getResponse().getConfig().getLimits().getIntD();
    }

    public int getConfigIntC() {
        ConfigModel configModel = loadConfig();
        return configModel.getResponse().getConfig().getLimits().getIntC();
    }

    public String getConfigTextBD() {
        ConfigModel configModel = loadConfig();
        assert configModel != null;
        // An empty or missing text becomes "", so callers never get null back from this method.
        return com.kelltontech.utils.StringUtils.isEmpty(configModel.getResponse().getConfig().getGripSettings().getTextBD())?"":configModel.getResponse().getConfig().getGripSettings().getTextBD();

    }

    public int getConfigIntG() {
        ConfigModel configModel = loadConfig();
        assert configModel != null;
        // A missing limit becomes 0, the same as in getConfigIntF.
        return configModel.getResponse().getConfig().getLimits().getIntG() == null ? 0 : configModel.getResponse().getConfig().getLimits().getIntG();
    }

    public int isRegisterOnGrip() {
        ConfigModel configModel = loadConfig();
        assert configModel != null;
        // The config value only gates the result. When it is present the answer comes from
        // preferences, default 0; for example, a stored 1 with the field present returns 1, while
        // a missing field returns 0 whatever is stored.
        return configModel.getResponse().getConfig().getGripSettings().getRegisterOnGrip() == null?
                0:PrefsUtils.getInt(this,"spf_config_data","register_on_grip",0);
    }

    public int hasConfigA() {
        ConfigModel configModel = loadConfig();
        assert configModel != null;
        // Returns 1 whenever flag A is present in the config, whatever its value, and 0 when it is
        // missing.
        return configModel.getResponse().getConfig().getGripSettings().getFlagA() == null?0:1;

    }

    public int hasConfigB() {
        ConfigModel configModel = loadConfig();
        assert configModel != null;
        // Returns 1 whenever flag B is present in the config, whatever its value, and 0 when it is
        // missing.
        return configModel.getResponse().getConfig().getGripSettings().getFlagB() == null?0:1;
    }

    /**
     * Types 0 to 5 select values A to F from the config, returned as stored. A null model or any
     * other type number returns "".
     */
    public String getConfigValue(int type) {
        ConfigModel configModel = loadConfig();
        if(configModel == null) {
            return "";
        } else {
            ConfigValues configValues = configModel.getResponse().getConfig().getValues();
            switch (type) {
                case 0:
                    return configValues.getValueA();
                case 1:
                    return configValues.getValueB();
                case 2:
                    return configValues.getValueC();
                case 3:
                    return configValues.getValueD();
                case 4:
                    return configValues.getValueE();
                case 5:
                    return configValues.getValueF();
            }
        }
        return "";

    }
}
