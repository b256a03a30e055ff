/*
 * Shows one conference session and lets the user rate it, register for it and open related
 * screens. onCreate wires the views and listeners, reads the session id from the launching intent
 * and calls requestData. requestData builds a request whose deliverResponse hands the parsed model
 * to onResponse, which branches on the same request id. A loaded session fills the views through
 * showSessionDetails and sets the registrationState and registrationOpen fields that onClick
 * checks later. A successful rating reloads the details, and a successful registration adds a
 * calendar event through addToCalendar and records the status in ProgramListCache.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.ProgramDetailsPagerAdapter;
import com.gardedex.founderforum.adapters.QuestionsAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.get_session_question.SessionQuestion;
import com.gardedex.founderforum.models.poll_list.Poll;
import com.gardedex.founderforum.models.program_details.ProgramDetailsModel;
import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.models.rating.RatingModel;
import com.gardedex.founderforum.models.session_registration.SessionRegistrationModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.ListDividerDecoration;
import com.gardedex.founderforum.utils.SwipeDirection;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.gardedex.founderforum.utils.WrapContentViewPager;
import com.gardedex.founderforum.utils.viewpager_indicator.CirclePageIndicator;
import com.gardedex.founderforum.program.cache.ProgramListCache;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single session. It loads the details by session id and shows speakers, panel Q&A,
 * polls, the location map and registration. Request ids 8 (details), 13 (rating) and 14
 * (registration) are shared by requestData, buildPayload and onResponse.
 */
public class ProgramDetailActivity extends FFBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Outer scroller. onTouch turns its touch interception off while the speaker pager is touched,
     * so horizontal swipes reach the pager instead of scrolling the page.
     */
    ScrollView scrollView;

    private WrapContentViewPager speakerPager;
    private ProgramDetailsPagerAdapter speakerPagerAdapter;
    TextView eventDescription;
    TextView eventTitle;
    TextView eventTime;
    TextView eventPlace;
    TextView questionOne;
    TextView pollOne;
    TextView questionTwo;
    TextView pollTwo;
    View pollLayout;
    View panelQaLayout;
    TextView addScheduleView;
    TextView locationMapView;
    CirclePageIndicator pageIndicator;
    /**
     * Last rating response. It is set only in the request 13 branch of onResponse.
     */
    RatingModel rating;

    private RecyclerView speakerRecycler;
    private QuestionsAdapter speakerListAdapter;
    View speakerPagerLayout;
    /**
     * Stays null until the first details response passes both status checks in onResponse. The
     * location map click and showSessionDetails test it for null.
     */
    private ProgramDetailsModel programDetails;
    private SessionRegistrationModel sessionRegistration;

    /**
     * A single list instance is given to both adapters in onCreate. showSessionDetails clears and
     * refills it in place rather than replacing it, so whichever adapter is notified sees the new
     * speakers.
     */
    private List<Speaker> speakers = new ArrayList<>();
    private String logTag = this.getClass().getSimpleName();
    /**
     * Whole stars taken from the rating bar by truncation, so 3.5 becomes 3. It must be set before
     * requestData(13), because buildPayload reads it there.
     */
    private int selectedRating;
    private boolean fromSpeaker;

    /**
     * The session id defaults to 0 when the intent has no "session_id" extra. Both registration
     * fields start at 0, so the add-to-schedule click does nothing until a details response sets
     * them.
     */
    int sessionId = 0;
    int registrationState = 0;
    int registrationOpen = 0;
    /**
     * Compared case-insensitively with "Public" in onClick to decide whether panel Q&A is blocked.
     */
    String userType = "";
    int status = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail);

        showToolbarWithTitle(true, true, "");
        // An empty default never equals "Public", so a missing preference lets the user open panel
        // Q&A.
        userType = PrefsUtils.getString(this, "spf_user_data", "type", "");

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        speakerPager = (WrapContentViewPager) findViewById(R.id.pager_speaker);
        speakerPagerLayout = findViewById(R.id.layout_speaker_pager);
        speakerRecycler = (RecyclerView) findViewById(R.id.recycler_view_speaker);
        panelQaLayout = findViewById(R.id.layout_panelqa);
        pollLayout = findViewById(R.id.layout_poll);

        eventTitle = (TextView) findViewById(R.id.text_event_title);
        eventTime = (TextView) findViewById(R.id.text_event_time);
        eventPlace = (TextView) findViewById(R.id.text_event_place);
        eventDescription = (TextView) findViewById(R.id.text_event_desc);
        addScheduleView = (TextView) findViewById(R.id.text_add_schedule);
        locationMapView = (TextView) findViewById(R.id.text_location_map);
        questionOne = (TextView) findViewById(R.id.que_one);
        questionTwo = (TextView) findViewById(R.id.que_two);
        pollOne = (TextView) findViewById(R.id.poll_first);
        pollTwo = (TextView) findViewById(R.id.poll_two);

        // The vertical list is used for speakers when the session type is not 1. It gets a divider
        // in the theme color.
        speakerRecycler.setLayoutManager(new LinearLayoutManager(this));
        speakerRecycler.addItemDecoration(
                new ListDividerDecoration(1, ContextCompat.getColor(this, R.color.theme_color)));
        // The list is still empty here. Items arrive only after the details response.
        speakerListAdapter = new QuestionsAdapter(this, speakers);
        speakerRecycler.setAdapter(speakerListAdapter);

        FragmentManager fm = getSupportFragmentManager();
        // The pager adapter shares the same speakers list with the list adapter.
        speakerPagerAdapter = new ProgramDetailsPagerAdapter(this, fm, speakers);
        Log.d(logTag, "onCreate-->" + speakers.size() + "--" + fm + "--" + speakerPagerAdapter);
        speakerPager.setAdapter(speakerPagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator follows this pager, so both are shown or hidden together in
        // showSessionDetails.
        pageIndicator.setViewPager(speakerPager);
        // Swipes are allowed in every direction on the pager.
        speakerPager.setAllowedSwipeDirection(SwipeDirection.all);
        speakerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(logTag, "onPageSelected-->" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Touches on the pager go to onTouch, which controls parent interception.
        speakerPager.setOnTouchListener(this);
        panelQaLayout.setOnClickListener(this);
        pollLayout.setOnClickListener(this);
        addScheduleView.setOnClickListener(this);
        locationMapView.setOnClickListener(this);
        findViewById(R.id.text_view_abstract).setOnClickListener(this);
        ((android.widget.RatingBar) findViewById(R.id.rating_session)).setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float value, boolean fromUser) {
                // fromUser is not checked, so any change to the bar's value sends a rating request
                // right away.
                selectedRating = (int) value;
                requestData(13);
            }
        });

        // Missing keys fall back to session id 0 and fromSpeaker false.
        if (getIntent() != null) {
            sessionId = getIntent().getExtras().getInt("session_id", 0);
            fromSpeaker = getIntent().getExtras().getBoolean("from_speaker", false);
        }

        // Load the session details
        requestData(8);
    }

    // Opens the detail screen of the given speaker
    public void openSpeaker(Speaker speaker) {
        // Flags the speaker screen as opened from a session, and passes the speaker's id and name
        // from the model.
        Intent intent = new Intent(this, SpeakerDetailActivity.class);
        intent.putExtra("from_program", true);
        intent.putExtra("speaker_id", speaker.getSpeakerId());
        intent.putExtra("speaker_name", speaker.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case starts another screen or a request.
        switch (v.getId()) {
            case R.id.text_add_schedule: {
                // Registration is requested only when the user is not registered (state other than
                // 1) and registration is open (open other than 0). For example, state 0 and open 1
                // sends request 14, while state 0 and open 0 does nothing.
                if (registrationState == 1 || registrationOpen == 0) {
                    //NOP
                } else {
                    requestData(14);
                }
            }
            break;
            case R.id.text_location_map: {
                // The same address test that showSessionDetails uses to dim this link. With no
                // address, the click does nothing.
                if (programDetails != null && programDetails.getResponse().getDetails() != null) {
                    if (programDetails.getResponse().getDetails().getLocationMap() != null
                            && !StringUtils.isEmpty(programDetails.getResponse().getDetails().getLocationMap().getAddress())) {
                        Intent intent = new Intent(this, LocationMapActivity.class);
                        // The whole location map model is passed as an extra to the map screen.
                        intent.putExtra("location_map_data", programDetails.getResponse().getDetails().getLocationMap());
                        startActivity(intent);
                    }
                }
            }
            break;
            case R.id.layout_panelqa:
                // Public users get a dialog instead of the Q&A screen. The positive button logs
                // them out, and any other button only closes the dialog.
                if (userType.equalsIgnoreCase("Public")) {
                    AppUtils.showLogoutDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {

                                AppUtils.logout(ProgramDetailActivity.this);

                            } else {
                                dialog.dismiss();
                            }
                        }
                    }, getResources().getString(R.string.public_denied_access));
                } else {
                    Intent intent = new Intent(this, PanelQaActivity.class);
                    intent.putExtra("session_id", sessionId);
                    startActivity(intent);
                }
                break;
            case R.id.text_view_abstract: {
                Intent intent = new Intent(this, ViewAbstractForSessionActivity.class);
                // The abstract screen receives the session id under the key "demo_id", with entity
                // type 4.
                intent.putExtra("demo_id", sessionId);
                intent.putExtra("entity_type", 4);
                startActivity(intent);
            }
            break;
            case R.id.layout_poll: {
                // The poll list is fetched by session id on its own screen.
                Intent intent = new Intent(this, PollListActivity.class);
                intent.putExtra("session_id", sessionId);
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Builds the JSON body for POST requests. Every body has session_id and delegate_id, and
     * delegate_id is 0 when the preference is missing. Request 13 adds rating, 8 adds
     * conference_id, and 14 adds conference_id plus operation "register". For example, session 42,
     * delegate 7 and rating 4 give session_id 42, delegate_id 7 and rating 4. If a JSONException
     * occurs, whatever was already put is returned.
     */
    private String buildPayload(int requestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session_id", sessionId);
            jsonObject.put("delegate_id", PrefsUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0));

            if (requestId == 13) {
                jsonObject.put("rating", selectedRating);
            } else {
                if (requestId == 8) {
                    // The conference id is sent as the string "56". The details request in
                    // requestData does not call this method, though; it passes a null body and
                    // puts the id in its query instead.
                    jsonObject.put("conference_id", "56");
                } else if (requestId == 14) {
                    jsonObject.put("conference_id", "56");
                    jsonObject.put("operation", "register");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(logTag, "programDetailPayload-->" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void requestData(int requestId) {
        // Without a network, only an alert is shown. No progress dialog appears and no request is
        // queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
        } else {
            // The progress dialog is shown before any request is built. onResponse hides it on
            // every outcome.
            showProgressDialog(getResources().getString(R.string.loading));

            switch (requestId) {
                // Session details
                case 8: {
                    // Formats the query string from a string resource with the integer conference
                    // id and the session id.
                    String sessionListApiPath = getString(R.string.api_session_detail,
                            Integer.parseInt("56"),
                            sessionId);

                    // The details call passes null as its body argument, so all of its parameters
                    // travel in the query.
                    ApiRequest<ProgramDetailsModel> sessionApiRequest = new ApiRequest<ProgramDetailsModel>(
                            "https://live.eventhub.example/api/delegate/v7/sessionDetail?" + sessionListApiPath,
                            getApiHeaders(),
                            null,
                            ProgramDetailsModel.class,
                            new VolleyErrorListener(this, requestId)) {
                        @Override
                        protected void deliverResponse(ProgramDetailsModel response) {
                            // The raw body is only logged. These overrides always report success
                            // to onResponse, and failures are routed through
                            // VolleyErrorListener with the same request id.
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(logTag, "response: " + jsonString);
                            }
                            // requestId is the enclosing method's parameter, captured by the
                            // anonymous request. The response therefore reaches the matching
                            // branch of onResponse.
                            onResponse(true, requestId, response);
                        }
                    };
                    RequestManager.addRequest(sessionApiRequest);
                }
                break;
                // Session rating
                case 13: {
                    // The rating request carries the body from buildPayload(13), including
                    // selectedRating.
                    ApiRequest<RatingModel> ratingApiRequest = new ApiRequest<RatingModel>(
                            "https://live.eventhub.example/api/delegate/v7/sessionRating",
                            getApiHeaders(),
                            buildPayload(requestId),
                            RatingModel.class,
                            new VolleyErrorListener(this, requestId)) {
                        @Override
                        protected void deliverResponse(RatingModel response) {
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(logTag, "response: " + jsonString);
                            }
                            onResponse(true, requestId, response);
                        }
                    };
                    RequestManager.addRequest(ratingApiRequest);
                }
                break;
                //Registers the attendee to the selected session
                case 14: {
                    // The registration request carries the body from buildPayload(14), including
                    // the operation key.
                    ApiRequest<SessionRegistrationModel> sessionRegistrationModelApiRequest = new ApiRequest<SessionRegistrationModel>(
                            "https://live.eventhub.example/api/delegate/v7/sessionRegistration",
                            getApiHeaders(),
                            buildPayload(requestId),
                            SessionRegistrationModel.class,
                            new VolleyErrorListener(this, requestId)) {
                        @Override
                        protected void deliverResponse(SessionRegistrationModel response) {
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(logTag, "response: " + jsonString);
                            }
                            onResponse(true, requestId, response);
                        }
                    };
                    RequestManager.addRequest(sessionRegistrationModelApiRequest);
                }

                break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestId, Object response) {
        // Hidden first, whatever the outcome, so the dialog from requestData never stays open
        // after a reply.
        hideProgressDialog();

        // The checks run in order. A failed reply carrying a String shows the general failure. Any
        // other non-model value, including null, shows the second failure message. A model whose
        // status is false goes to handleApiError. Only a model with a true status reaches the
        // per-request switch.
        if (!isSuccess && response instanceof String) {
            showRequestFailure();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(logTag, "ServiceErr->" + ((BaseModel) response).getMessage());

        } else {

            switch (requestId) {
                case 8: {
                    // The cast holds because requestData ties id 8 to ProgramDetailsModel. A
                    // second success flag inside the response is checked before the views are
                    // filled.
                    programDetails = (ProgramDetailsModel) response;

                    if (!programDetails.getResponse().isSuccess()) {
                        showModelError(programDetails.getResponse());
                    } else {
                        showSessionDetails();
                    }
                }
                break;
                case 13: {
                    rating = (RatingModel) response;

                    if (!rating.getResponse().isSuccess()) {
                        showModelError(rating.getResponse());
                    } else {
                        // After a successful rating, the details are fetched again so the screen
                        // shows the server's current data.
                        requestData(8);
                    }
                }
                break;
                case 14:
                    sessionRegistration = (SessionRegistrationModel) response;

                    if (!sessionRegistration.getResponse().isSuccess()) {
                        showModelError(sessionRegistration.getResponse());
                    } else {
                        // Set locally to 1, so the check below always dims the button and later
                        // clicks skip registration.
                        registrationState = 1;
                        if (registrationState == 1) {
                            addScheduleView.setAlpha((float) 0.5);
                        } else {
                            addScheduleView.setAlpha((float) 1);
                        }
                        // Returns 0 when the calendar insert fails, and that 0 is still stored in
                        // the cache below.
                        long id = addToCalendar();

                        ProgramListCache programListCache = new ProgramListCache(getApplication(), "programListTable");
                        // Stores the registration state and the calendar event id, as a string,
                        // for this session in the program list cache.
                        programListCache.updateEventRegisterStatus(registrationState, sessionId, String.valueOf(id));
                        showAlert(getString(R.string.app_name), getString(R.string.alert_event_msg));
                    }
                    break;
            }
        }
    }


    // Adds the session to the device calendar and returns the new event id
    private long addToCalendar() {
        ContentValues event = new ContentValues();

        // Start and end are read as epoch seconds and multiplied by 1000 into Date objects.
        // getTime then gives milliseconds, so 3600 seconds becomes 3,600,000 ms for DTSTART and
        // DTEND.
        Long longStartTime = Long.parseLong(programDetails.getResponse().getDetails().getStartTime().toString());
        Long longEndTime = Long.parseLong(programDetails.getResponse().getDetails().getEndTime().toString());
        java.util.Date startTime = new java.util.Date(longStartTime * 1000);
        java.util.Date endTime = new java.util.Date(longEndTime * 1000);
        Long start = startTime.getTime();
        Long end = endTime.getTime();

        Log.v("++++++test", start + " : " + end);

        // The event goes into the calendar with id 1. The calendar provider needs a calendar id, a
        // start time and a time zone for a timed event, and the device's default zone is used
        // here.
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, programDetails.getResponse().getDetails().getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, programDetails.getResponse().getDetails().getDescription());
        event.put(CalendarContract.Events.EVENT_LOCATION, programDetails.getResponse().getDetails().getPlace());
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // Inserts through the events content URI. The new event's id is the last path segment of
        // the returned Uri.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        Long eventID = 0L;
        try {
            Uri insertedUri = getContentResolver().insert(uri, event);
            Log.e(logTag, "insert: " + insertedUri);
            eventID = Long.valueOf(insertedUri.getLastPathSegment());
            Log.e(logTag, "Insert Event ID: " + eventID);

        } catch (Exception e) {
            e.printStackTrace();
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_calendar));
        }
        return eventID;
    }


    // Shows the loaded session details in the views
    private void showSessionDetails() {

        // Does nothing until a details model with a details object has been loaded.
        if (programDetails != null && programDetails.getResponse().getDetails() != null) {
            eventTitle.setText(programDetails.getResponse().getDetails().getTitle());

            // The time line reads "date | start - end". Each value is parsed as a long from the
            // model's start and end fields and formatted by AppUtils.
            String completeDateTime = AppUtils.formatDateWithWeekday(Long.parseLong(programDetails.getResponse().getDetails().getStartTime().toString()))
                    + " | "
                    + AppUtils.formatTimeOfDay(Long.parseLong(programDetails.getResponse().getDetails().getStartTime().toString()))
                    + " - "
                    + AppUtils.formatTimeOfDay(Long.parseLong(programDetails.getResponse().getDetails().getEndTime().toString()));

            eventTime.setText(completeDateTime);
            eventDescription.setText(programDetails.getResponse().getDetails().getDescription());
            eventPlace.setText(programDetails.getResponse().getDetails().getPlace());

            // Type 1 shows speakers in the swipe pager with its indicator. Any other value shows
            // them in the vertical list.
            int displayFormat = programDetails.getResponse().getDetails().getType();

            // Q&A shows only when the flag is 1. The first question goes to questionOne, and each
            // later one overwrites questionTwo, so with three questions the third is the one shown
            // there. With no questions, questionOne shows a placeholder.
            if (programDetails.getResponse().getDetails().getQaEnabled() == 1) {
                panelQaLayout.setVisibility(View.VISIBLE);
                if (!programDetails.getResponse().getDetails().getQuestions().isEmpty()) {
                    int count = 0;
                    for (SessionQuestion sessionQuestion : programDetails.getResponse().getDetails().getQuestions()) {
                        if (count == 0) {
                            questionOne.setText(sessionQuestion.getQuestion());
                        } else {
                            questionTwo.setText(sessionQuestion.getQuestion());
                        }
                        count++;
                    }
                }else {
                    questionOne.setText(R.string.no_question_panelqa);
                }
            } else {
                panelQaLayout.setVisibility(View.GONE);
            }

            // Polls follow the same first/second pattern as the questions. The whole poll block is
            // hidden when the list is empty.
            if (!programDetails.getResponse().getDetails().getPolls().isEmpty()) {
                pollLayout.setVisibility(View.VISIBLE);
                int count = 0;
                for (Poll poll : programDetails.getResponse().getDetails().getPolls()) {
                    if (count == 0) {
                        pollOne.setText(poll.getQuestion());
                    } else {
                        pollTwo.setText(poll.getQuestion());
                    }
                    count++;
                }
            } else {
                pollLayout.setVisibility(View.GONE);
            }
            // Full opacity marks a usable map link, and 0.5 marks one that onClick ignores.
            if (programDetails.getResponse().getDetails().getLocationMap() != null
                    && !StringUtils.isEmpty(programDetails.getResponse().getDetails().getLocationMap().getAddress())) {
                locationMapView.setAlpha((float) 1);
            } else {
                locationMapView.setAlpha((float) 0.5);
            }

            // Both registration fields are refreshed from the server on each load. This replaces
            // the local 1 set after a registration, and the button's dimming is recomputed from
            // them.
            registrationState = programDetails.getResponse().getDetails().getRegistrationState();
            registrationOpen = programDetails.getResponse().getDetails().getRegistrationOpen();
            if (registrationState == 1 || registrationOpen == 0) {
                addScheduleView.setAlpha((float) 0.5);
            } else {
                addScheduleView.setAlpha((float) 1);
            }
            // With no speakers, the whole speaker section is hidden and the shared list keeps its
            // previous contents.
            if (programDetails.getResponse().getDetails().getSpeakers().isEmpty()) {
                speakerPagerLayout.setVisibility(View.GONE);
            } else {
                speakerPagerLayout.setVisibility(View.VISIBLE);
                // Refilled in place so both adapters still point at the same list.
                speakers.clear();
                speakers.addAll(programDetails.getResponse().getDetails().getSpeakers());
                if (displayFormat == 1) {
                    speakerPager.setVisibility(View.VISIBLE);
                    pageIndicator.setVisibility(View.VISIBLE);
                    speakerRecycler.setVisibility(View.GONE);
                    // Only the adapter of the visible view is notified of the refilled list.
                    speakerPagerAdapter.notifyDataSetChanged();
                } else {
                    speakerRecycler.setVisibility(View.VISIBLE);
                    speakerPager.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.GONE);
                    speakerListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Branches on the touch action to switch parent interception on and off across one
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int zoomControlX = (int) event.getRawX();
                int zoomControlY = (int) event.getRawY();

                // Keep the scroll view from intercepting touches while the pager is touched
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            // On release, interception is allowed again for the parents of both the scroll view
            // and the pager.
            case MotionEvent.ACTION_UP:

                // Let the parents intercept touch events again
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                speakerPager.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                // Disallowing is asserted again on each move, so the scroll view does not take
                // over partway through a swipe.
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            default:
                break;
        }
        // Returning false lets the pager handle the event itself. This listener only changes
        // interception and does not consume touches.
        return false;
    }
}
