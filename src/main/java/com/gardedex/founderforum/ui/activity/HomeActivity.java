/*
 * Runs the conference home screen: a list of sessions happening now, a swipeable pager of upcoming
 * sessions, menu shortcuts, server data sync and nearby beacon ranging. Data loads as a chain,
 * with each response in onResponse starting the next step. Push settings (23) lead to versioning
 * (4), which stores server versions and checks the local program version. The program list (7) and
 * categories (33) are fetched only when the stored versions differ. The cached programs are then
 * split into the two lists, and the gift bag status (76) and chat counter (19) follow. Versions,
 * tokens and channel ids live in shared preferences, programs in a ProgramListCache table and
 * categories in a JSON file, while each ranging pass can send a beacon message request (26) whose
 * answer is shown in a dialog.
 */
package com.gardedex.founderforum.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.DisplayUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.ProgramPagerAdapter;
import com.gardedex.founderforum.adapters.WhatsHappeningAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.program.cache.ProgramListCache;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.count.TotalCount;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.hall_beacon.HallBeacon;
import com.gardedex.founderforum.models.hall_beacon.HallBeaconModel;
import com.gardedex.founderforum.models.login.LoginModel;
import com.gardedex.founderforum.models.program_category_list.ProgramCategoryModel;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.models.program_list.ProgramListModel;
import com.gardedex.founderforum.models.version.VersionModel;
import com.gardedex.founderforum.push.FCMReceiveService;
import com.gardedex.founderforum.utils.AppLifecycleTracker;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.GestureTouchListener;
import com.gardedex.founderforum.utils.QuestionViewPager;
import com.gardedex.founderforum.utils.SwipeDirection;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.gardedex.founderforum.utils.chat.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is passed as the click listener, the WhatsHappeningAdapter item listener, the
 * chat SessionListener and the BeaconConsumer, so each of those callbacks lands in this class.
 */
public class HomeActivity extends FFBaseActivity implements
        View.OnClickListener,
        WhatsHappeningAdapter.OnWhatsHappeningClickListener, SessionManager.SessionListener, BeaconConsumer {

    private TextView whosHereText,sessionsText;

    /**
     * Last successful beacon message response from request 26; onResponse sets it to null whenever
     * that request fails, is not a BaseModel or reports a false status.
     */
    private HallBeaconModel hallBeaconModel;

    private LinearLayout scheduleLayout;

    private RelativeLayout scheduleContent;

    private ImageView scheduleImage;

    private QuestionViewPager schedulePager;

    private RecyclerView whatsHappeningRecycler;

    private TextView noProgramText;

    private WhatsHappeningAdapter programAdapter;

    private RelativeLayout topView;

    /**
     * Read once in onCreate from the user preferences; the value "Public", compared ignoring case,
     * hides the matching and connection entries.
     */
    String userType="";


    /**
     * Current time from the versioning response (request 4); loadCategoryFromFile compares session
     * start and end dates against it, and it stays 0 until that response succeeds.
     */
    private int conferenceDay;

    /**
     * Obtained in onCreate; onPause, onResume and onDestroy dereference it, so it must be set
     * before any of them run.
     */
    public BeaconManager beaconManager;

    private String logTag=getClass().getSimpleName();

    /**
     * Keys of the beacon last reported to the server; requestData(26) formats them into its query,
     * and empty values mean no beacon is stored yet.
     */
    public String beaconMajor = "" , beaconMinor = "";

    /**
     * True from the moment request 26 is queued until its response reaches onResponse;
     * handleBeaconDetected sends nothing while it is set, so at most one beacon request is
     * outstanding.
     */
    private boolean beaconRequestPending = false;

    private boolean fromSplash = false;

    /**
     * Set to -1 on a splash launch so the first onResume skips versioning; every onResume then
     * resets it to 0, so later resumes refresh.
     */
    private int pendingRefresh;

    FragmentManager fragmentManager ;

    /**
     * Upcoming sessions (starting after conferenceDay) for the pager; the tap handler indexes it
     * with currentIndex and currentIndex+1.
     */
    List<ProgramListData> programs=new ArrayList<>();

    /**
     * Index into programs of the session under the left half of the top view; the swipe handlers
     * move it together with the pager, one step at a time.
     */
    int currentIndex=0;

    /**
     * Sessions running at conferenceDay, shown by the recycler; saveProgramsToDb also refills it
     * as the insert list for fresh server rows.
     */
    List<ProgramListData> programList = new ArrayList<>();

    ImageView arrowLeft,arrowRight;

    private long swipeDelayMillis = 2000;

    /**
     * Wires views and listeners, then starts the data chain only on a splash launch; other
     * launches rely on onResume, where a pendingRefresh of 0 triggers versioning.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        userType=PrefsUtils.getString(this,"spf_user_data",
                "type","");

        showToolbarWithTitle(true,false,"");

        //---fetch views from xml---
        View view_schedule = findViewById(R.id.view_schedule);
        scheduleLayout = (LinearLayout) findViewById(R.id.layout_schedule_pager);
        scheduleContent = (RelativeLayout) findViewById(R.id.layout_view_pager_content);
        scheduleImage = (ImageView) findViewById(R.id.img_schedule);

        topView = (RelativeLayout) findViewById(R.id.pager_top_view);
        schedulePager = (QuestionViewPager) findViewById(R.id.pager_schedule);
        arrowLeft=(ImageView)findViewById(R.id.arrow_left);
        arrowRight=(ImageView)findViewById(R.id.arrow_right);
        whatsHappeningRecycler = (RecyclerView) findViewById(R.id.rv_whts_hpng);
        noProgramText = (TextView) findViewById(R.id.txt_no_program);

        fragmentManager=getSupportFragmentManager();

        // The pager adapter receives programs; loadCategoryFromFile refills that list and then
        // calls notifyDataSetChanged on this adapter.
        ProgramPagerAdapter adapter=new ProgramPagerAdapter(this,fragmentManager,programs);
        schedulePager.setAdapter(adapter);
        schedulePager.setAllowedSwipeDirection(SwipeDirection.all);

        // This listener only logs; currentIndex is kept by the touch listener on topView, not by
        // page changes.
        schedulePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                Log.d(logTag, "onPageScrolled-->" + i);
            }

            @Override
            public void onPageSelected(int i) {

                Log.d(logTag, "onPageSelected-->" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Built on programList with this activity as the click listener, so positions passed to
        // onItemClick index programList.
        programAdapter = new WhatsHappeningAdapter(this, programList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        whatsHappeningRecycler.setLayoutManager(linearLayoutManager);
        whatsHappeningRecycler.setItemAnimator(new DefaultItemAnimator());
        whatsHappeningRecycler.setAdapter(programAdapter);



        // Gestures on the area above the pager drive it: a swipe moves the pager and currentIndex
        // together, and a tap opens the session under the tapped half.
        topView.setOnTouchListener(new GestureTouchListener(HomeActivity.this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Log.d(logTag, "setOnTouchListener --> onSwipeLeft -- "+currentIndex+" == "+programs.size());
                // A left swipe advances only while currentIndex is below size-2, so currentIndex+1
                // still names a session; with 5 programs currentIndex stops at 3, whose right
                // neighbour is index 4.
                if(currentIndex<programs.size()-2) {
                    showNextSession();
                    currentIndex++;
                }
                Log.d(logTag, "setOnTouchListener --> onSwipeLeft -- "+currentIndex+" == "+programs.size());
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Log.d(logTag, "setOnTouchListener --> onSwipeRight -- "+currentIndex+" == "+programs.size());
                // A right swipe stops at index 0, mirroring the bound on the left swipe.
                if(currentIndex>0) {
                    showPreviousSession();
                    currentIndex--;
                }
                Log.d(logTag, "setOnTouchListener --> onSwipeRight -- "+currentIndex+" == "+programs.size());
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                Log.d(logTag,"onClick --> "+topView.getWidth()+" == "+ topView.getX()+" == "+ DisplayUtils.getScreenWidth());
                Log.d(logTag,"onClick --> "+e.getRawX() + " == "+e.getX()+" == "+e.getXPrecision());

                int width = topView.getWidth();
                int tapX = (int) e.getX();

                Log.d(logTag, "click pos--> " + tapX + " == " + (width / 2));
                // With two or more programs the tap's x inside topView picks the left half
                // (currentIndex) or the right half (currentIndex+1); with width 1000 and x 620,
                // programs[currentIndex+1] opens. With exactly one program any tap opens it, and
                // with none the tap does nothing.
                if (programs.size() > 1) {
                    if (tapX <= width / 2) {

                        Log.d(logTag, "Left Click -- " + (currentIndex));
                        if(!programs.isEmpty()) {
                            openProgramDetail(programs.get(currentIndex).getSessionId());
                        }
                    } else {

                        Log.d(logTag, "Right Click -- " + (currentIndex+1));
                        if(!programs.isEmpty()) {
                            openProgramDetail(programs.get(currentIndex+1).getSessionId());
                        }
                    }
                }else if(!programs.isEmpty()){
                    openProgramDetail(programs.get(0).getSessionId());
                }
            }
        });


        //---findViewById of menu item---
        whosHereText = (TextView) findViewById(R.id.menu_whos_here);
        sessionsText = (TextView) findViewById(R.id.menu_sessions);
        LinearLayout ll_matches=(LinearLayout)findViewById(R.id.ll_matches);

        // The matches row is shown only when AppUtils.isRegisterOnGripEnabled returns true.
        if(AppUtils.isRegisterOnGripEnabled(this)){
            ll_matches.setVisibility(View.VISIBLE);
        }else {
            ll_matches.setVisibility(View.GONE);
        }

        TextView txt_start_matchng=(TextView)findViewById(R.id.text_start_matching);
        TextView txt_my_connection=(TextView)findViewById(R.id.text_my_connections);

        //Hiding my connections and matching for delegate == Public
        if(userType.equalsIgnoreCase("Public")){
            txt_start_matchng.setVisibility(View.GONE);
            txt_my_connection.setVisibility(View.GONE);
        }else {
            // For users who are not Public the two entries become visible only when the feature is
            // enabled; otherwise they keep the visibility set in the layout.
            if(AppUtils.isRegisterOnGripEnabled(this)){
                txt_start_matchng.setVisibility(View.VISIBLE);
                txt_my_connection.setVisibility(View.VISIBLE);
            }
        }

        // Every listed view routes to onClick; both view_schedule and scheduleImage end in
        // toggleSchedule.
        whosHereText.setOnClickListener(this);
        sessionsText.setOnClickListener(this);
        findViewById(R.id.menu_sponsors).setOnClickListener(this);
        view_schedule.setOnClickListener(this);
        scheduleImage.setOnClickListener(this);
        txt_start_matchng.setOnClickListener(this);
        txt_my_connection.setOnClickListener(this);

        ((FFApplication) getApplication()).monitoringEnabled = true;

        // A splash launch starts the chain here: versioning directly when the push channel needs
        // no upload, or push settings first, whose response then requests versioning.
        fromSplash = getIntent().getBooleanExtra("from_splash", false);
        if(fromSplash){

            if (isPushChannelRegistered()) {

                requestData(4);

            }else {

                requestData(23);
            }
            // Prevents the onResume that follows creation from sending a second versioning
            // request.
            pendingRefresh = -1;
        }

        //--forward a push message passed in the launch intent
        handleNotificationExtra();

        // Fetched before startBeaconIfConfigured, because startBeaconScanning binds this instance
        // to it.
        beaconManager = BeaconManager.getInstanceForApplication(HomeActivity.this);

        startBeaconIfConfigured();
        Log.d(logTag,String.valueOf(fromSplash) + "onCreate-----------------CHECK----------------------------------------------------------------+" +
                "isComingFromSplash");
    }

    /**
     * The session id travels as the session_id extra, the same key that openProgramDetail uses for
     * taps on the pager.
     */
    @Override
    public void onItemClick(int position) {

        Intent i = new Intent(HomeActivity.this, ProgramDetailActivity.class);
        i.putExtra("session_id", programList.get(position).getSessionId());
        startActivity(i);
    }

    public void openProgramDetail(int sessId){
        Intent i = new Intent(this, ProgramDetailActivity.class);
        i.putExtra("session_id", sessId);
        startActivity(i);
    }

    /**
     * Moves the pager one page forward; the swipe handler updates currentIndex after this call.
     */
    public void showNextSession() {
        schedulePager.setCurrentItem(schedulePager.getCurrentItem() + 1);

    }

    public void showPreviousSession(){
        schedulePager.setCurrentItem(schedulePager.getCurrentItem() - 1);
    }


    /**
     * Dispatches on the view id; ids that are not listed fall through and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.text_start_matching:

                startActivity(new Intent(HomeActivity.this,GripMatchActivity.class));
                break;
            case R.id.text_my_connections:

                startActivity(new Intent(HomeActivity.this,MyConnectionsActivity.class));
                break;
            case R.id.menu_sessions:

                startActivity(new Intent(HomeActivity.this, ProgramActivity.class));
                break;

            case R.id.menu_whos_here:

                // The type is read again at click time. Public users get a dialog whose positive
                // button logs out, while any other button only closes it.
                String type=PrefsUtils.getString(this,"spf_user_data",
                        "type","");

                //--check for Public User--
                if(type.equalsIgnoreCase("Public")){
                    AppUtils.showLogoutDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if(which==DialogInterface.BUTTON_POSITIVE) {
                                AppUtils.logout(HomeActivity.this);
                            }else {
                                dialog.dismiss();
                            }
                        }
                    },getResources().getString(R.string.public_denied_access));
                }else {
                    startActivity(new Intent(HomeActivity.this, WhoIsHereActivity.class));
                }
                break;

            case R.id.menu_sponsors:

                startActivity(new Intent(HomeActivity.this, SponsorActivity.class));
                break;
            case R.id.view_schedule:
                toggleSchedule();

                break;
            case R.id.img_schedule:
                toggleSchedule();

                break;
        }

    }

    /**
     * The visibility of scheduleContent stands for the current state: GONE means collapsed, so the
     * next toggle expands.
     */
    private void toggleSchedule() {


        // Only toggles when the schedule strip is shown. The application's scheduleExpanded flag
        // follows the expanded state, on while expanded and off while collapsed.
        if (scheduleLayout.getVisibility() == View.VISIBLE) {
            if (scheduleContent.getVisibility() == View.GONE) {
                ((FFApplication) getApplication()).scheduleExpanded = true;
                expandSchedule();
            } else {
                ((FFApplication) getApplication()).scheduleExpanded = false;
                collapseSchedule();
            }
        }
    }


    /**
     * Shows the pager content with the down arrow; collapseSchedule hides it and shows the up
     * arrow.
     */
    private void expandSchedule() {
        scheduleContent.setVisibility(View.VISIBLE);
        scheduleImage.setImageResource(R.drawable.down_arrow);
    }

    private void collapseSchedule() {
        scheduleContent.setVisibility(View.GONE);
        scheduleImage.setImageResource(R.drawable.up_arrow);
    }

    /**
     * Start ranging beacons if config major and uuid is available
     */
    private void startBeaconIfConfigured() {
        // The same two preference keys are read again in onBeaconServiceConnect to build the
        // ranging region, so both must be non-empty before binding.
        String major = PrefsUtils.getString(this, "spf_config_data",
                "spk_beacon_major", "");
        String uuid = PrefsUtils.getString(this, "spf_config_data",
                "spk_beacon_uuid", "");

        if (!StringUtils.isNullOrEmpty(major) && !StringUtils.isNullOrEmpty(uuid)) {

            startBeaconScanning();
        }
    }

    /**
     * Forwards a push message passed in the launch intent as a local broadcast
     */
    private void handleNotificationExtra() {

        Intent intent = getIntent();

        String fromPush = intent.getStringExtra("push_notification");
        Log.d(logTag, "Notification----->>>>>" + fromPush);
        // Forwarding happens only when push_notification equals "yes" ignoring case and push_msg
        // is non-empty; receivers registered for FCMReceiveService.pushReceivedAction get the text
        // under the same push_msg key.
        if (!StringUtils.isNullOrEmpty(fromPush) && fromPush.equalsIgnoreCase("yes")) {
            String push_msg = intent.getStringExtra("push_msg");
            Log.d(logTag, "message----->>>>>" + push_msg);
            if(!StringUtils.isNullOrEmpty(push_msg)) {

                Intent updateIntent = new Intent(FCMReceiveService.pushReceivedAction);
                updateIntent.putExtra("push_msg", push_msg);
                LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
            }
        }
    }

    /**
     * Returns true when no push settings upload is needed. With is_token_saved at 0, that holds
     * only when no local channel id is stored. With any other value, it holds when the local id is
     * empty or equals the server id ignoring case: local "x" against server "X" gives true, local
     * "x" against "y" gives false, and onCreate then sends request 23.
     */
    private boolean isPushChannelRegistered() {

        boolean isRegistered = false;
        if (PrefsUtils.getInt(HomeActivity.this, "spf_user_data",
                "is_token_saved", 0) == 0) {
            // nothing to sync while no channel id is stored locally
            String channelId = PrefsUtils.getString(HomeActivity.this, "spf_ua_data",
                    "channel_id", "");
            isRegistered = StringUtils.isNullOrEmpty(channelId);
        } else {
            // compare local channel and server channel
            String serverChannelId = PrefsUtils.getString(HomeActivity.this, "spf_ua_data",
                    "server_channel_id", "");
            String localChannelId = PrefsUtils.getString(HomeActivity.this, "spf_ua_data",
                    "channel_id", "");
            if (StringUtils.isNullOrEmpty(localChannelId) || localChannelId.equalsIgnoreCase(serverChannelId)) {
                isRegistered = true;
            }
        }

        return isRegistered;
    }

    /**
     * Builds the body of request 23. delegate_id falls back to 0, while token and ua_apid are
     * added only when stored. After a JSONException the fields already put are still returned.
     */
    private String buildPushSettingPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("conference_id", "56");
            payload.put("delegate_id", PrefsUtils.getInt(HomeActivity.this,
                    "spf_user_data",
                    "spk_delegate_id", 0));
            payload.put("device_type", "android");
            String deviceToken = PrefsUtils.getString(HomeActivity.this,
                    "spf_ua_data",
                    "registration_token", "");
            if (!StringUtils.isNullOrEmpty(deviceToken))
                payload.put("token", deviceToken);

            String channelId = PrefsUtils.getString(HomeActivity.this, "spf_ua_data",
                    "channel_id", "");
            if(!StringUtils.isNullOrEmpty(channelId))
                payload.put("ua_apid", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "updatePushSettingPayload-->" + payload.toString());
        return payload.toString();

    }

    /**
     * Queues one network request per code, and each deliverResponse hands its parsed model to
     * onResponse with the same code, where the next step of the chain is chosen; codes not listed
     * do nothing.
     */
    @Override
    public void requestData(int requestCode) {

        // Offline, the call returns before the switch, so no state changes and
        // beaconRequestPending stays false; beacon (26) and chat counter (19) fail silently, while
        // other codes show an alert.
        if (!NetworkUtils.isNetworkAvailable(HomeActivity.this)) {

            if(requestCode!=26 && requestCode!=19){
                showAlert(getResources().getString(R.string.app_name),
                        getResources().getString(R.string.error_internet));
            }
            return;
        }

        switch (requestCode) {

            case 23: // update push setting

                // Only requests 23 and 4 show the progress dialog; onResponse hides it for every
                // code.
                showProgressDialog(getResources().getString(R.string.loading));
                RequestManager.addRequest(new ApiRequest<LoginModel>("https://api.eventhub.example/api/delegate/v7/updateSetting",
                        getApiHeaders(), buildPushSettingPayload(), LoginModel.class,
                        new VolleyErrorListener(HomeActivity.this, requestCode)) {

                    @Override

                    protected void deliverResponse(LoginModel result) {
                        // The parsed model goes to onResponse first, and the raw body is logged
                        // afterwards when the network response carries data.
                        onResponse(true, requestCode, result);

                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseStr);
                        }
                    }
                });
                break;

            case 7: // program list

                String start_day = "1";

                // The query carries start day 1 and the stored program_local_version, which stays
                // 0 until saveProgramTimestamp has stored one.
                int timestamp=PrefsUtils.getInt(this,"spf_version_data",
                        "program_local_version",0);

                String sessionListAPI=getString(R.string.api_session_list,Integer.parseInt("56"),
                        start_day,timestamp);

                RequestManager.addRequest(new ApiRequest<ProgramListModel>("https://api.eventhub.example/api/delegate/v7/sessionList?"+sessionListAPI,
                        getApiHeaders(),null, ProgramListModel.class,
                        new VolleyErrorListener(HomeActivity.this, requestCode)) {

                    @Override
                    protected void deliverResponse(ProgramListModel result) {

                        onResponse(true, requestCode, result);

                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "response program_list: " + responseStr);
                        }
                    }
                });
                break;

            case 26: // beacon message
                // Marked pending before the request is queued, and onResponse clears the flag in
                // every branch for code 26. The query reads beaconMajor and beaconMinor at this
                // moment, so callers must set them first.
                beaconRequestPending = true;
                String beaconAPI = getString(R.string.api_beacon_msg, Integer.parseInt("56"),
                        PrefsUtils.getInt(HomeActivity.this,
                                "spf_user_data",
                                "spk_delegate_id", 0),
                        beaconMajor, beaconMinor);

                RequestManager.addRequest(new ApiRequest<HallBeaconModel>("https://api.eventhub.example/api/delegate/v7/beaconMessage?"+beaconAPI,
                        getApiHeaders(), null, HallBeaconModel.class, new VolleyErrorListener(HomeActivity.this, requestCode)) {
                    @Override
                    protected void deliverResponse(HallBeaconModel result) {

                        // Unlike the other requests, this one logs the body before onResponse,
                        // which may open the beacon dialog.
                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "onBeaconServiceConnect--hallBeaconresponse: " + responseStr);
                        }
                        onResponse(true, requestCode, result);
                    }
                });
                break;

            case 33: // program category

                String category_api=getString(R.string.api_config_conf, Integer.parseInt("56"));

                // The category response carries a version and the session ids used to filter
                // programs; onResponse stores the version and writes the model to the category
                // file.
                RequestManager.addRequest(new ApiRequest<ProgramCategoryModel>("https://api.eventhub.example/api/delegate/v7/delegateAssignedSession?"+category_api,
                        getApiHeaders(), null, ProgramCategoryModel.class,
                        new VolleyErrorListener(HomeActivity.this, requestCode)) {
                    @Override
                    protected void deliverResponse(ProgramCategoryModel result) {

                        onResponse(true, requestCode, result);
                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseStr);
                        }
                    }
                });
                break;

            case 4: // versioning

                showProgressDialog(getResources().getString(R.string.loading));
                String versionAPI=getString(R.string.api_config_conf,Integer.parseInt("56"));

                // The versioning response holds the server versions for each content type and the
                // current time; onResponse stores them and then calls checkProgramVersion.
                RequestManager.addRequest(new ApiRequest<VersionModel>("https://api.eventhub.example/api/delegate/v7/versioning?"+versionAPI,
                        getApiHeaders(), null, VersionModel.class,
                        new VolleyErrorListener(HomeActivity.this, requestCode)) {
                    @Override
                    protected void deliverResponse(VersionModel result) {

                        onResponse(true, requestCode, result);
                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "versioning response: " + responseStr);
                        }
                    }
                });

                break;
            case 19: // chat counter

                // The counter is requested only when a chat session token is stored; without it
                // nothing is queued, and onResponse is not reached for this code.
                String sessionToken=PrefsUtils.getString(this,"spf_user_data","qb_token","");

                Log.d(logTag,"GET_CHAT_COUNTER --> "+!StringUtils.isNullOrEmpty(sessionToken));

                if(!StringUtils.isNullOrEmpty(sessionToken)) {
                    // This request goes to the chat service with getChatHeaders instead of
                    // getApiHeaders.
                    RequestManager.addRequest(new ApiRequest<TotalCount>("https://api.quickblox.com/chat/Message/unread.json",
                            getChatHeaders(), null, TotalCount.class,
                            new VolleyErrorListener(HomeActivity.this, requestCode)) {
                        @Override
                        protected void deliverResponse(TotalCount result) {

                            if (result != null) {
                                Log.d(logTag, "Chat Count=>" + result.getTotal());

                                try {
                                    // A positive total is stored as it is and anything else as 0,
                                    // and updateChatCounter is called once the value is stored.
                                    if (result.getTotal() > 0) {

                                        PrefsUtils.putInt(HomeActivity.this, "spf_chat_count_data",
                                                "chat_count", result.getTotal());

                                        updateChatCounter();

                                    } else {

                                        PrefsUtils.putInt(HomeActivity.this, "spf_chat_count_data",
                                                "chat_count", 0);

                                        updateChatCounter();

                                    }
                                } catch (ClassCastException e) {
                                    Log.d(logTag, "Error while casting", e);
                                }
                            }

                            // For code 19, onResponse only hides the progress dialog.
                            onResponse(true, requestCode, result);
                        }
                    });
                }

                break;


            case 76: // gift bag menu status

                String giftMenuApi=getString(R.string.api_config_conf, Integer.parseInt("56"));

                // Only the success flag of this response is used, as the gift bag status in
                // onResponse.
                RequestManager.addRequest(new ApiRequest<DummyModel>("https://api.eventhub.example/api/delegate/v7/hasGiftBagMenu?"+giftMenuApi,
                        getApiHeaders(), null, DummyModel.class,
                        new VolleyErrorListener(HomeActivity.this, requestCode)) {
                    @Override
                    protected void deliverResponse(DummyModel result) {

                        onResponse(true, requestCode, result);
                        if(networkResponse!=null && networkResponse.data!=null){
                            String responseStr = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseStr);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Clears the happening list and continues to the category check only when the cache holds
     * programs; with an empty cache the chain stops here with the no-program text shown.
     */
    private void loadProgramsFromDb() {


        ProgramListCache cache = new ProgramListCache(getApplication(), "programListTable");

        Log.d(logTag, "getDataFromDB-->" + cache.getPrograms().isEmpty());

        programList.clear();
        if (!cache.getPrograms().isEmpty()) {

            noProgramText.setVisibility(View.GONE);
            checkCategoryVersion();
        }else {
            noProgramText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The local version defaults to -1 and the server version to 0, so a missing local version
     * never matches and forces request 33; on a match the saved category file is used.
     */
    private void checkCategoryVersion() {

        int localVersion = PrefsUtils.getInt(HomeActivity.this, "spf_version_data",
                "category_local_version", -1);

        int serverVersion = PrefsUtils.getInt(HomeActivity.this, "spf_version_data",
                "category_server_version", 0);

        Log.d(logTag,"local Timestamp-->"+localVersion+"----server Timestamp-->"+serverVersion);

        //--program Category--
        if(localVersion== serverVersion){

            loadCategoryFromFile();
        }else {
            requestData(33);
        }
    }


    /**
     * Keeps cached programs whose session id appears in the category file and splits them by
     * conferenceDay: running sessions go to programList, future ones to programs, and finished
     * ones are dropped. With conferenceDay 1000, a session from 900 to 1100 goes to programList,
     * one starting at 1200 goes to programs, and one ending at 950 goes to neither.
     */
    private void loadCategoryFromFile() {

        String json = AppUtils.readJsonFile(this, "program_category_file");

        Gson gson = new Gson();

        try
        {
            ProgramListCache cache = new ProgramListCache(getApplication(), "programListTable");

            List<ProgramListData> programListTable = new ArrayList<ProgramListData>(cache.getPrograms());

            // Parsing happens before the lists are cleared, so a JsonSyntaxException caught below
            // leaves both lists as they were, and request 76 still follows.
            ProgramCategoryModel categoryModel=gson.fromJson(json,ProgramCategoryModel.class);

            programList.clear();
            programs.clear();
            if (!categoryModel.getResponse().getData().getSessionIds().isEmpty()) {

                noProgramText.setVisibility(View.GONE);
                List<Integer> sessionIds=categoryModel.getResponse().getData().getSessionIds();
                for(ProgramListData programData:programListTable){

                    int index = sessionIds.indexOf(programData.getSessionId());

                    if(index!=-1){

                        //Set Date and Time Label on Program List Data
                        String timeLabel = AppUtils.formatTimeOfDay(Long.parseLong(programData.getStartDate().toString()))
                                + " - " + AppUtils.formatTimeOfDay(Long.parseLong(programData.getEndDate().toString()));
                        programData.setTimeLabel(timeLabel);

                        programData.setDayLabel(AppUtils.formatDate(Long.parseLong(programData.getStartDate().toString())));

                        if(conferenceDay>=programData.getStartDate() && conferenceDay<=programData.getEndDate()) {
                            programList.add(programData);
                        } else if (programData.getStartDate() > conferenceDay) {
                            programs.add(programData);
                        }

                    }
                }
                // The pager is notified even when no upcoming session matched, so it picks up an
                // emptied programs list.
                schedulePager.getAdapter().notifyDataSetChanged();
                if(programList.size()>0) {
                    sortProgramsByTime();

                    noProgramText.setVisibility(View.GONE);
                    whatsHappeningRecycler.setVisibility(View.VISIBLE);

                    programAdapter.notifyDataSetChanged();
                }else {
                    whatsHappeningRecycler.setVisibility(View.GONE);
                    noProgramText.setVisibility(View.VISIBLE);
                }
            }else {
                noProgramText.setVisibility(View.VISIBLE);
            }
        }
        catch (JsonSyntaxException e){
            Log.d(logTag,"getProgramCategoryData--->"+e.getMessage());
            e.printStackTrace();
        }

        // The gift bag request runs whether parsing succeeded or not, and its success response
        // goes on to the chat counter.
        requestData(76);
    }

    /**
     * Orders programList by start date, then orders each group whose timeLabel shares its first
     * five characters by session order. It needs a non-empty programList, which its only caller
     * checks first.
     */
    private void sortProgramsByTime() {

        // Sorting by Session StartDate------
        Collections.sort(programList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((ProgramListData) o1, (ProgramListData) o2);
            }
            public int compare(ProgramListData f1, ProgramListData f2) {
                return Long.valueOf(Long.parseLong(f1.getStartDate().toString()))
                        .compareTo(Long.parseLong(f2.getStartDate().toString()));
            }
        });

        //--Sorting by Session Order
        List<ProgramListData> byStartTime=new ArrayList<>(programList);
        List<ProgramListData> programTempList=new ArrayList<>();
        programList.clear();
        // count is the size of the group being collected, and groupStartTime holds the first five
        // characters of that group's label.
        int count=0;
        String groupStartTime=byStartTime.get(0).getTimeLabel().substring(0,5);
        for(int i=0;i<byStartTime.size();i++){

            // Trace for labels 09:00, 09:00, 10:00 (A, B, C): A and B join the group, giving count
            // 2. At C the prefix differs, so the sorted [A, B] goes in at index 2-2=0 and i steps
            // back. C is then tested again and opens a new group, and as the last element [C] goes
            // in at 2-1+1=2.
            if(byStartTime.get(i).getTimeLabel().trim().startsWith(groupStartTime)){

                //--Add program in list for sorting by Session Order
                programTempList.add(byStartTime.get(i));
                count++;
                //--Check for Last element of arraylist
                if(i==byStartTime.size()-1){
                    programList.addAll(i-count+1,sortByTimestamp(programTempList));
                }
            }else {

                groupStartTime=byStartTime.get(i).getTimeLabel().substring(0,5);

                // addAll copies the group into programList before programTempList is cleared, and
                // i-- makes the loop revisit the element that opened the new group.
                programList.addAll(i-count,sortByTimestamp(programTempList));
                programTempList.clear();
                count=0;
                i--;
            }
        }
    }

    /**
     * Sorts the given list in place by session order parsed as a long and returns that same list
     * object.
     */
    private List<ProgramListData> sortByTimestamp(List<ProgramListData> programTempList) {

        // Sorting by Session Order------
        Collections.sort(programTempList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((ProgramListData) o1, (ProgramListData) o2);
            }
            public int compare(ProgramListData f1, ProgramListData f2) {
                return Long.valueOf(Long.parseLong(f1.getSessionOrder().toString()))
                        .compareTo(Long.parseLong(f2.getSessionOrder().toString()));
            }
        });

        return programTempList;
    }

    /**
     * Central handler for every request code. It hides the progress dialog and continues from 23
     * to 4 whatever the result. It skips all handling for 19 and treats a String payload, a
     * non-BaseModel or a false status as failure; otherwise it runs the success step for the code,
     * and code 4 always ends in checkProgramVersion.
     */
    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object data) {

        hideProgressDialog();
        // The push settings step never blocks the chain: versioning is requested before the result
        // is inspected.
        if(requestCode==23){
            requestData(4);
        }

        // Code 19 has already stored its count in deliverResponse, so none of the branches below
        // apply to it.
        if(requestCode!=19) {

            if (!isSuccess && data instanceof String) {

                // Beacon and push-settings failures stay hidden from the user; every other code
                // shows a failure message.
                if(requestCode!=26 && requestCode!=23) {
                    showRequestFailure();
                }
                // clear beacon request and model
                if(requestCode==26){
                    beaconRequestPending = false;
                    hallBeaconModel = null;
                }

            } else if (!(data instanceof BaseModel)) {

                if(requestCode!=26 && requestCode!=23) {
                    showRequestFailureAgain();
                }

                // clear beacon request and model
                if(requestCode==26){
                    beaconRequestPending = false;
                    hallBeaconModel = null;
                }

            } else if (!((BaseModel) data).getStatus()) {

                if(requestCode!=26 && requestCode!=23) {
                    handleApiError(data);
                }

                Log.e(logTag, "ServiceErr->" + ((BaseModel) data).getMessage());

                // clear beacon request and model
                if(requestCode==26){
                    beaconRequestPending = false;
                    hallBeaconModel = null;
                }
            } else {

                switch (requestCode) {

                    case 7:

                        ProgramListModel plModel=(ProgramListModel)data;

                        // A successful list stores the newest updatedAt as the local version,
                        // saves or deletes the rows, and then fetches categories; the category
                        // response re-enters checkProgramVersion.
                        if(plModel.getResponse().isSuccess()) {

                            saveProgramTimestamp(plModel);
                            if (!plModel.getResponse().getData().isEmpty()) {
                                //--Save Data in DB
                                saveProgramsToDb(plModel);

                            }
                            Log.e("---->",plModel.toString());
                            requestData(33);
                        }else {
                            showModelError(plModel.getResponse());
                        }
                        break;

                    case 76:

                        DummyModel giftBagModel=(DummyModel)data;

                        //show/hide gift bag for delegate
                        if(!giftBagModel.getResponse().isSuccess()){

                            PrefsUtils.putInt(this,"spf_user_data","gift_bag_status",0);

                            if(subMenuItems.contains(getString(R.string.collect_gift_bag))){
                                subMenuItems.remove(getString(R.string.collect_gift_bag));
                                menuChildren.put(menuGroups.get(3), subMenuItems);
                                adapter.setChildItems(menuChildren);
                                adapter.notifyDataSetChanged();
                            }

                        }else {

                            // On success status 1 is stored, the entry is inserted at
                            // subMenuInsertIndex when absent, and the chat counter is requested.
                            PrefsUtils.putInt(this,"spf_user_data","gift_bag_status",1);

                            if (
                                    PrefsUtils.getInt(this, "spf_user_data",
                                            "gift_bag_status", 0)
                                            == 0
                                            && subMenuItems.contains(getString(R.string.collect_gift_bag))) {

                                subMenuItems.remove(getString(R.string.rising_stars_tab));
                            }else if(!subMenuItems.contains(getString(R.string.collect_gift_bag))){
                                subMenuItems.add(subMenuInsertIndex,getString(R.string.collect_gift_bag));
                            }
                            menuChildren.put(menuGroups.get(3), subMenuItems);
                            adapter.setChildItems(menuChildren);
                            adapter.notifyDataSetChanged();

                            requestData(19);
                        }

                        break;

                    case 33:

                        ProgramCategoryModel categoryModel =(ProgramCategoryModel)data;

                        // The category version is stored as local before the file is written; a
                        // later checkCategoryVersion reads the file when this version equals the
                        // server one.
                        if(categoryModel.getResponse().isSuccess()){

                            PrefsUtils.putInt(this,"spf_version_data","category_local_version",
                                    categoryModel.getResponse().getData().getVersion());
                            //-Save Category Data File
                            saveCategoryToFile(categoryModel);
                            checkProgramVersion();
                        }else {
                            showModelError(categoryModel.getResponse());
                        }
                        break;


                    case 26:

                        // The pending flag is cleared first so the next detected beacon can send a
                        // request; the dialog opens only when both message and title are
                        // non-empty.
                        beaconRequestPending = false;
                        hallBeaconModel = (HallBeaconModel) data;
                        if (hallBeaconModel.getResponse().isSuccess()) {

                            if (!StringUtils.isNullOrEmpty(hallBeaconModel.getResponse().getData().getMessage()) &&
                                    !StringUtils.isNullOrEmpty(hallBeaconModel.getResponse().getData().getTitle())) {
                                showBeaconDialog(hallBeaconModel);
                            }
                        } else {
                            // clear local object on a failed response
                            hallBeaconModel = null;
                        }
                        break;

                    case 4:

                        VersionModel vModel=(VersionModel)data;

                        if (vModel.getResponse().isSuccess()) {

                            // conferenceDay and every server version are stored here, before the
                            // trailing checkProgramVersion reads program_server_version.
                            conferenceDay = vModel.getResponse().getData().getCurrentTime();

                            PrefsUtils.putInt(this,"spf_version_data","program_server_version",vModel.getResponse().getData().getProgramVersion());
                            PrefsUtils.putInt(this,"spf_version_data","speaker_server_version",vModel.getResponse().getData().getSpeakerVersion());
                            PrefsUtils.putInt(this,"spf_version_data","sponsor_server_version",vModel.getResponse().getData().getSponsorVersion());
                            PrefsUtils.putInt(this,"spf_version_data","mentor_server_version",vModel.getResponse().getData().getMentorVersion());
                            PrefsUtils.putInt(this,"spf_version_data","rising_star_server_version",vModel.getResponse().getData().getRisingStarVersion());
                            PrefsUtils.putInt(this,"spf_version_data","disruptive_demos_server_version",vModel.getResponse().getData().getDisruptiveDemosVersion());
                            PrefsUtils.putInt(this,"spf_version_data","f_factor_server_version",vModel.getResponse().getData().getFFactorVersion());
                            PrefsUtils.putInt(this,"spf_version_data","category_server_version",vModel.getResponse().getData().getCategoryVersion());

                            PrefsUtils.putInt(this,"spf_version_data","match_status",vModel.getResponse().getData().getMatch().getStatus());
                            PrefsUtils.putInt(this,"spf_version_data","is_rising_star_exist",vModel.getResponse().getData().getRisingStarExist());

                            // Keeps the rising-stars entry in line with is_rising_star_exist,
                            // removing it on 0 and inserting it at index 1 on 1;
                            // subMenuInsertIndex becomes 1 or 2 to match, and the gift bag entry
                            // is later placed there.
                            if(PrefsUtils.getInt(this,"spf_version_data",
                                    "is_rising_star_exist",0)==0
                                    && subMenuItems.contains(getString(R.string.rising_stars_tab))){

                                subMenuItems.remove(getString(R.string.rising_stars_tab));
                                subMenuInsertIndex=1;
                            }else if(PrefsUtils.getInt(this,"spf_version_data",
                                    "is_rising_star_exist",0)==1
                                    && !subMenuItems.contains(getString(R.string.rising_stars_tab))){

                                subMenuItems.add(1,getString(R.string.rising_stars_tab));
                                subMenuInsertIndex=2;
                            }

                            menuChildren.put(menuGroups.get(3), subMenuItems);
                            adapter.setChildItems(menuChildren);
                            adapter.notifyDataSetChanged();

                            //Create the chat session if none exists yet
                            if (((FFApplication) getApplication()).helper==null) {
                                // chat login
                                String login = PrefsUtils.getString(HomeActivity.this,
                                        "spf_user_data",
                                        "chat_login", "");

                                String uid = PrefsUtils.getString(HomeActivity.this,
                                        "spf_user_data",
                                        "chat_id", "");

                                // The alert flag defaults to true, and it is stored as false right
                                // after the alert is shown, so the chat failure message appears at
                                // most once.
                                boolean showChatDisableAlert = PrefsUtils.getBoolean(HomeActivity.this,
                                        "spf_user_data",
                                        "show_chat_disable_alert", true);

                                Log.d(logTag, "chatLogin -- chatID --> " + login + " == " + uid + " == " + showChatDisableAlert);
                                // A session starts only when both chat login and chat id are
                                // stored; this activity is passed as the SessionListener, and its
                                // onSessionReady requests the chat counter.
                                if(!StringUtils.isNullOrEmpty(login) && !StringUtils.isNullOrEmpty(uid)) {

                                    ((FFApplication) getApplication()).helper = new SessionManager(getApplicationContext());
                                    ((FFApplication) getApplication()).helper.startSession(this);
                                }else {

                                    if(showChatDisableAlert) {
                                        showMessageDialog(getString(R.string.chat_login_fail_msg));
                                        PrefsUtils.putBoolean(HomeActivity.this,
                                                "spf_user_data",
                                                "show_chat_disable_alert",false);
                                    }
                                }
                            }

                        }else {
                            showModelError(vModel.getResponse());
                        }

                        break;

                    case 23:

                        LoginModel model = (LoginModel) data;
                        // Stores the server's saved flag, channel id and token;
                        // isPushChannelRegistered compares these on the next splash launch, and
                        // buildPushSettingPayload sends the token.
                        if (model.getResponse().isSuccess()) {

                            Log.d(logTag, "UPDATE_PUSH_SETTING-->" + model.getResponse().getData().getIsTokenSaved() +
                                    "--" + model.getResponse().getData().getUaApid() + "--"+model.getResponse().getData().getToken());

                            PrefsUtils.putInt(HomeActivity.this, "spf_user_data",
                                    "is_token_saved", model.getResponse()
                                            .getData().getIsTokenSaved());

                            PrefsUtils.putString(HomeActivity.this, "spf_ua_data",
                                    "server_channel_id", model.getResponse().getData()
                                            .getUaApid());

                            PrefsUtils.putString(HomeActivity.this, "spf_ua_data",
                                    "registration_token", model.getResponse()
                                            .getData().getToken());
                        }
                        break;
                }
            }
        }
        // runs after case 4 has stored the server versions and the current time
        if(requestCode==4){
            // Runs even when versioning failed, working from whatever versions are already stored.
            checkProgramVersion();
        }
    }

    /**
     * Equal local and server program versions, both defaulting to 0, mean the cached table is
     * used; otherwise request 7 fetches the list. Local 9 with server 9 loads from the cache,
     * while local 0 with server 12 requests 7.
     */
    private void checkProgramVersion() {

        int localVersion = PrefsUtils.getInt(HomeActivity.this, "spf_version_data",
                "program_local_version", 0);

        int serverVersion = PrefsUtils.getInt(HomeActivity.this, "spf_version_data",
                "program_server_version", 0);

        Log.e(logTag,"timestamp-->"+localVersion+"----"+serverVersion);

        //--program List--
        if(localVersion== serverVersion){

            loadProgramsFromDb();
            Log.e(logTag,"timestamp-->"+localVersion+"----"+serverVersion);
        }else {
            requestData(7);
        }
    }


    /**
     * Serializes the whole category model with Gson into program_category_file, which
     * loadCategoryFromFile parses back into ProgramCategoryModel.
     */
    private void saveCategoryToFile(ProgramCategoryModel model) {

        Gson gson = new Gson();

        try {
            // convert java object to JSON format,
            // and returned as JSON formatted string

            String json = gson.toJson(model);

            Log.d(logTag,"saveSessionListDataInFile-->"+json);
            // write the json string to File
            AppUtils.writeJsonFile(this, json, "program_category_file");

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the server rows by their deleted flag: rows with 0 are inserted, and the session ids
     * of the others are deleted. The delete call sits inside the insert callback, so it always
     * runs after the insert reports.
     */
    private void saveProgramsToDb(ProgramListModel model) {

        final ArrayList<Integer> deletedSessionId=new ArrayList<>();
        List<ProgramListData> pListAll=model.getResponse().getData();

        // programList is cleared and used as the insert list; loadCategoryFromFile rebuilds it
        // from the cache later.
        programList.clear();
        for (ProgramListData program:pListAll){

            int delFlag=program.getDeleted();
            if(delFlag==0) {

                programList.add(program);
            }else {
                deletedSessionId.add(program.getSessionId());
            }
        }


        // Uses the same table name as loadProgramsFromDb and loadCategoryFromFile, so the rows
        // written here are the ones those methods read.
        final ProgramListCache cache = new ProgramListCache(getApplication(), "programListTable");
        cache.insertPrograms(programList, new OperationCallback() {
            @Override
            public void onResult(boolean success) {
                Log.d(logTag,"program data insert--->>"+success);

                cache.deletePrograms(deletedSessionId, new OperationCallback() {
                    @Override
                    public void onResult(boolean success) {
                        Log.d(logTag,"program data delete--->>"+success);
                    }
                });
            }
        });
    }

    /**
     * Stores the largest updatedAt among the rows as program_local_version, which request 7 sends
     * next time. A copy is sorted in descending order, so index 0 holds the newest: 5, 9 and 7
     * sort to 9, 7, 5 and 9 is stored. Empty data stores nothing.
     */
    private void saveProgramTimestamp(ProgramListModel model) {

        if (!model.getResponse().getData().isEmpty()) {

            List<ProgramListData> sortedPrograms=new ArrayList<>(model.getResponse().getData());
            try
            {
                Collections.sort(sortedPrograms, new Comparator<ProgramListData>() {
                    @Override
                    public int compare(ProgramListData o1, ProgramListData o2) {
                        return Integer.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
                    }
                });
            }
            catch (NullPointerException | IllegalArgumentException e){

                Log.d(logTag,"Error=>",e);
            }

            PrefsUtils.putInt(this, "spf_version_data",
                    "program_local_version",
                    sortedPrograms.get(0).getUpdatedAt());

            Log.d(logTag, "saveProgramLatestTimestamp--first timestamp-->" + model.getResponse().getData().get(0).getUpdatedAt());
        }
    }


    /**
     * Requests the chat counter (19), which sends nothing unless the qb_token preference is
     * stored.
     */
    @Override
    public void onSessionReady() {

        requestData(19);
    }

    /**
     * Unbinds this BeaconConsumer from the beacon manager before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        beaconManager.unbind(this);
        super.onDestroy();
    }

    /**
     * The ranging callback reports a foreground detection only while monitoringEnabled is true, so
     * it is set again on every restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        ((FFApplication) getApplication()).monitoringEnabled = true;

        Log.d(logTag,"onRestart---------CHECK------------------------------------------------------------------------");
    }

    /**
     * With pendingRefresh at 0, the versioning chain reruns on each resume except the first one
     * after a splash launch. A bound beacon manager leaves background mode here and returns to it
     * in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(pendingRefresh==0){
            requestData(4);
        }
        pendingRefresh = 0;

        Log.d(logTag,"onResume---------CHECK------------------------------------------------------------------------" + String.valueOf(fromSplash));
        ((FFApplication) getApplication()).monitoringEnabled = true;

        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(false);
        }
    }

    /**
     * On Android M and above, each missing permission is requested in turn and the method returns.
     * onRequestPermissionsResult calls it again on each grant, so BLUETOOTH and then
     * ACCESS_FINE_LOCATION are asked for before binding.
     */
    public void startBeaconScanning() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                    != PackageManager.PERMISSION_GRANTED) {
                // permission is not granted, request it
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH},
                        212);
                return;
            } else if (ContextCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        213);
                return;
            }
        }

        if(fromSplash){

            AppUtils.isBleAndGpsEnabled(HomeActivity.this);
        }

        BeaconManager.a(false);
        // Binding this consumer leads the library to call onBeaconServiceConnect, where ranging is
        // set up.
        beaconManager.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(true);
        }

       Log.d(logTag,"onPause------------------CHECK---------------------------------------------------------------");


    }

    /**
     * Passes a RangeNotifier and then a Region built from the configured uuid and major to the
     * beacon manager. Both preference keys were already checked to be non-empty before binding.
     */
    @Override
    public void onBeaconServiceConnect() {

        Log.d(logTag,"onBeaconServiceConnect---------------------------------------------------------------------------------");
        beaconManager.a(new RangeNotifier() {

            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

                // Each ranging pass keeps only beacons whose h() value is below 1.5. They are
                // keyed by that value in a TreeMap, so iteration is ascending and beacons with
                // equal values keep only the last one.
                if(beacons.size()>0)
                {

                    TreeMap<Double,Beacon> map=new TreeMap<Double,Beacon>();

                    for (Beacon beacon : beacons){

                        if(beacon.h()<1.5){
                            map.put(beacon.h(),beacon);
                        }

                    }
                    // The shared list is replaced when it holds more than four entries, cleared
                    // when new beacons qualify, and refilled with at most four of the lowest-keyed
                    // beacons; values 0.4, 1.2 and 2.0 leave 0.4 and 1.2 in the list.
                    if(((FFApplication) getApplication()).beacons.size()>4){
                        ((FFApplication) getApplication()).beacons = new ArrayList<Beacon>();
                    }

                    String major, minor;
                    if(!map.isEmpty()) {

                        ((FFApplication) getApplication()).beacons.clear();

                        int count=0;
                        for(Double dis:map.keySet()) {


                            Log.d(logTag,"onBeaconServiceConnect--map values--->>"+map.get(dis)+"----"+dis);

                            ((FFApplication) getApplication()).beacons.add(map.get(dis));

                            if(++count==4){
                                break;
                            }
                        }


                        // Detection is reported only when proximity_notification is on (default
                        // true), the app is in the foreground and monitoringEnabled is set. The
                        // d() and e() values of the lowest-keyed beacon become the major and minor
                        // strings.
                        if (PrefsUtils.getBoolean(HomeActivity.this, "spf_user_data",
                                "proximity_notification", true)) {

                            Log.d(logTag,"onBeaconServiceConnect--isBackground--"+AppLifecycleTracker.getInstance().isInBackground()+"----"+((FFApplication) getApplication()).monitoringEnabled);
                            if (!AppLifecycleTracker.getInstance().isInBackground()) {

                                if(!((FFApplication) getApplication()).monitoringEnabled) {
                                    return;
                                }

                                Beacon b = map.firstEntry().getValue();
                                major = String.valueOf(b.d());
                                minor = String.valueOf(b.e());
                                Log.d(logTag,"onBeaconServiceConnect--map is not empty");
                                handleBeaconDetected(major, minor);
                            } else {
                                minor = "";
                                major = "";
                            }
                        }else {
                            minor = "";
                            major = "";
                        }
                    }else {
                        ((FFApplication) getApplication()).beacons.clear();
                        // When no beacon qualifies, the stored keys are reset to empty in both the
                        // activity and the application, so the next qualifying beacon takes the
                        // path that stores its keys and sends request 26.
                        beaconMajor = "";
                        beaconMinor = "";

                        ((FFApplication) getApplication()).setBeaconKeys(beaconMajor, beaconMinor);
                        Log.d(logTag,"onBeaconServiceConnect--map is empty");
                        minor = "";
                        major = "";
                    }

                    Log.d(logTag,"onBeaconServiceConnect--Min Distance->"+major+"=="+minor);

                }else {
                    ((FFApplication) getApplication()).beacons.clear();
                    beaconMajor = "";
                    beaconMinor = "";

                    ((FFApplication) getApplication()).setBeaconKeys(beaconMajor, beaconMinor);
                    Log.d(logTag,"onBeaconServiceConnect--not a single Beacon Found");
                }
            }
        });

        try {

            // Any exception from parsing the configured values or from the beacon manager is
            // printed, and the method returns.
            String major = PrefsUtils.getString(HomeActivity.this, "spf_config_data",
                    "spk_beacon_major", "");
            String uuid = PrefsUtils.getString(HomeActivity.this, "spf_config_data",
                    "spk_beacon_uuid", "");


            Identifier majorId = Identifier.parse(major);
            Identifier uuidId = Identifier.parse(uuid);

            // The region uses the uuid as first identifier and the major as second, with no third
            // identifier given.
            Region region = new Region("myRangingUniqueId", uuidId, majorId, null);
            beaconManager.a(region);


        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();

        }
    }


    /**
     * Decides whether the detected beacon needs a server message, and nothing is sent while a
     * request is pending or the application reports the check blocked. With no stored keys, or
     * stored keys that differ from the detected ones ignoring case, the new keys go to the
     * activity and the application and request 26 is sent. Stored 10/3 with detected 10/4 sends a
     * request, while detected 10/3 sends nothing.
     */
    private void handleBeaconDetected(String major, String minor) {

        Log.d(logTag,"onBeaconServiceConnect--checkBeaconInLocalData--"
                +beaconRequestPending+"--"+((FFApplication) getApplication()).isBeaconCheckBlocked());

        if (!beaconRequestPending && !((FFApplication) getApplication()).isBeaconCheckBlocked()) {

            if(!StringUtils.isNullOrEmpty(beaconMajor) && !StringUtils.isNullOrEmpty(beaconMinor)){

                Log.d(logTag,"onBeaconServiceConnect--checkBeaconInLocalData-1->"+major+"=="+minor+"==="+beaconMajor+"--"+beaconMinor);

                if(beaconMajor.equalsIgnoreCase(major) && beaconMinor.equalsIgnoreCase(minor)){

                    Log.d(logTag,"onBeaconServiceConnect--current & local beacon match-->");
                }else {

                    if(hallBeaconModel != null && hallBeaconModel.getResponse().getData().getBeacons()!=null) {

                        boolean isExit=false;

                        Log.d(logTag,"onBeaconServiceConnect--isExit---1-->"+isExit);
                        for(HallBeacon beacon2:hallBeaconModel.getResponse().getData().getBeacons()){

                            Log.d(logTag,"onBeaconServiceConnect--checkBeaconInLocalData-2->"+beacon2.getMajor()+"=="+beacon2.getMinor());
                            if(beacon2.getMajor().equalsIgnoreCase(major) && beacon2.getMinor().equalsIgnoreCase(minor)){
                                isExit=true;
                                break;
                            }

                        }

                        Log.d(logTag,"onBeaconServiceConnect--isExit---2-->"+isExit);

                        // The keys are stored, and pushed to the application, before requestData(26)
                        // runs. The request builds its URL from beaconMajor and beaconMinor.
                        beaconMajor = major;
                        beaconMinor = minor;

                        ((FFApplication) getApplication()).setBeaconKeys(beaconMajor, beaconMinor);

                        requestData(26);

                    }else {
                        Log.d(logTag,"onBeaconServiceConnect--mHallBeaconModel---null-->");
                        beaconMajor = major;
                        beaconMinor = minor;

                        ((FFApplication) getApplication()).setBeaconKeys(beaconMajor, beaconMinor);

                        requestData(26);
                    }

                }
            }else {
                Log.d(logTag,"onBeaconServiceConnect--checkBeaconInLocalData-->"+major+"=="+minor);
                beaconMajor = major;
                beaconMinor = minor;

                ((FFApplication) getApplication()).setBeaconKeys(beaconMajor, beaconMinor);

                requestData(26);
            }
        }
    }


    /**
     * Codes 212 and 213 match the requests in startBeaconScanning. A grant calls it again to check
     * the next permission or to bind, and a denial only logs, so scanning stays off; other codes
     * go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 212: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "Bluetooth permission granted");
                    startBeaconScanning();
                } else {

                    Log.d(logTag, "Bluetooth permission denied");
                }
                return;
            }
            case 213:{

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "ACCESS_FINE permission granted");
                    startBeaconScanning();

                } else {

                    Log.d(logTag, "ACCESS_FINE permission denied");
                }
                return;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
