/*
 * Shows one speaker's profile in two tabs: an about text and the list of program sessions the
 * speaker appears in. onCreate reads the speaker id and flags from the launching intent, wires up
 * the tabs and the program list, then calls requestData(9). onResponse fills the header views,
 * loads the photo, and appends the speaker's programs to the list the adapter already holds,
 * adding time and day labels before notifying the adapter. onClick swaps which tab's content is
 * visible and restyles the pair of tabs.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SimpleProgramListAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.models.speaker_details.SpeakerDetailModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

public class SpeakerDetailActivity extends FFBaseActivity implements View.OnClickListener {

    /**
     * Sent in the detail request; 0 when the intent has no speaker_id extra.
     */
    int speakerId;
    TextView aboutTab, eventsTab, speakerNameView, speakerPostView, speakerCompanyView,
            speakerDescView;
    String tag = this.getClass().getSimpleName();
    SpeakerDetailModel speakerDetail;
    ImageView speakerImage;
    String speakerName;
    /**
     * Read from the from_program extra (default false), passed to the adapter, and checked by the
     * click listener.
     */
    boolean fromProgram;
    private View descriptionScroll;
    private RecyclerView programRecycler;
    /**
     * The same list instance is handed to the adapter, so onResponse fills it in place and only
     * needs notifyDataSetChanged.
     */
    List<ProgramListData> programs = new ArrayList<>();
    private SimpleProgramListAdapter programAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_detail);
        if (getIntent() != null) {
            fromProgram = getIntent().getExtras().getBoolean("from_program", false);
            speakerId = getIntent().getIntExtra("speaker_id", 0);
            speakerName = getIntent().getStringExtra("speaker_name");
        }
        showToolbarWithTitle(true, true, "");

        descriptionScroll = findViewById(R.id.scroll_speaker_desc);
        aboutTab = (TextView) findViewById(R.id.text_about);
        eventsTab = (TextView) findViewById(R.id.text_events);
        speakerNameView = (TextView) findViewById(R.id.text_speaker_name);
        speakerPostView = (TextView) findViewById(R.id.text_speaker_post);
        speakerCompanyView = (TextView) findViewById(R.id.text_speaker_company);
        speakerDescView = (TextView) findViewById(R.id.text_speaker_desc);
        speakerImage = (ImageView) findViewById(R.id.img_speaker);
        aboutTab.setOnClickListener(this);
        eventsTab.setOnClickListener(this);

        programRecycler = (RecyclerView) findViewById(R.id.recycler_view_program);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        programRecycler.setLayoutManager(mLayoutManager);
        programRecycler.setItemAnimator(new DefaultItemAnimator());
        // Created around the still-empty programs list, so the list shows nothing until the
        // response arrives. A click only logs, and only when fromProgram is set.
        programAdapter = new SimpleProgramListAdapter(true, fromProgram, programs,
                new SimpleProgramListAdapter.OnProgramClickListener() {
                    @Override
                    public void onProgramClick(int position) {
                        if (fromProgram) {
                            Log.e(tag, "isComingFromProgram-" + fromProgram);
                        }
                    }
                });
        programRecycler.setAdapter(programAdapter);
        // Requested at the end of onCreate, after every view and the adapter that the response
        // fills are ready.
        requestData(9);
    }

    @Override
    public void requestData(final int requestId) {
        // With no network only an alert is shown; the views stay empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(R.string.loading));

            switch (requestId) {
                case 9: // speaker detail
                    // The query string comes from the api_speaker_detail_list format resource,
                    // filled with conference 56 and the speaker id, and is appended after "?" to
                    // the base URL. The request carries a null body.
                    String url = getString(R.string.api_speaker_detail_list,
                            Integer.parseInt("56"), speakerId);
                    ApiRequest<SpeakerDetailModel> profileApi = new ApiRequest<SpeakerDetailModel>
                            (("https://events-api.example/api/delegate/v7/speakerDetail?" + url), getApiHeaders(), null,
                                    SpeakerDetailModel.class,
                                    new VolleyErrorListener(this,
                                            requestId)) {
                                @Override
                                protected void onSuccess(SpeakerDetailModel response) {
                                    if (this.networkResponse != null && this.networkResponse.data != null) {
                                        String rawData = new String(this.networkResponse.data);
                                        Log.d(tag, "response: " + rawData);
                                    }

                                    // Passes isSuccess true, so only the type and status checks in
                                    // onResponse decide failure.
                                    onResponse(true, requestId, response);
                                }
                            };
                    RequestManager.addRequest(profileApi);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestId, Object response) {
        hideProgressDialog();
        // The failure branches only show messages; no view or list is changed.
        if (!isSuccess && response instanceof String) {
            showRequestFailure();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
        } else {
            switch (requestId) {
                case 9:
                    speakerDetail = (SpeakerDetailModel) response;
                    // The success flag of getData() is separate from the BaseModel status checked
                    // above. When it is false, the data's error is shown instead of the profile.
                    if (!speakerDetail.getData().isSuccess()) {
                        showModelError(speakerDetail.getData());
                    } else {
                        speakerNameView.setText(speakerDetail.getData().getSpeaker().getName());
                        speakerPostView.setText(speakerDetail.getData().getSpeaker().getPost());
                        speakerCompanyView.setText(speakerDetail.getData().getSpeaker().getCompany());
                        // A null or empty URL loads the default drawable directly. Otherwise the
                        // same drawable serves as placeholder during the load and as fallback on
                        // error.
                        if (!StringUtils.isNullOrEmpty(speakerDetail.getData().getSpeaker().getImageUrl())) {
                            Picasso.with(this).load(speakerDetail.getData().getSpeaker().getImageUrl())
                                    .error(R.drawable.user_profile)
                                    .placeholder(R.drawable.user_profile)
                                    .into(speakerImage);
                        } else {
                            Picasso.with(this).load(R.drawable.user_profile).into(speakerImage);
                        }
                        speakerDescView.setText(speakerDetail.getData().getSpeaker().getDescription());

                        // Appends rather than replaces, so new results add to whatever the list
                        // already holds.
                        programs.addAll(speakerDetail.getData().getSpeaker().getPrograms());
                        // Start and end dates must be numeric strings: each is parsed to a long
                        // and formatted by AppUtils, and a non-numeric value throws
                        // NumberFormatException. The time label reads "start - end", and the day
                        // label comes from the start date. Every entry in the list is relabelled,
                        // not only the new ones.
                        for (ProgramListData wrapper : programs) {
                            wrapper.setTimeLabel(AppUtils.formatTimeOfDay(Long.parseLong(wrapper.getStartDate().toString()))
                                    + " - " + AppUtils.formatTimeOfDay(Long.parseLong(wrapper.getEndDate().toString())));
                            wrapper.setDayLabel(AppUtils.formatDateWithWeekday(Long.parseLong(wrapper.getStartDate().toString())));
                        }
                        programAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views use this listener. The about tab shows the scrolling description
        // and hides the list; the events tab does the reverse.
        switch (v.getId()) {
            case R.id.text_about:
                showAboutTab();
                descriptionScroll.setVisibility(View.VISIBLE);
                speakerDescView.setVisibility(View.VISIBLE);
                programRecycler.setVisibility(View.GONE);
                break;

            case R.id.text_events:
                showEventsTab();
                descriptionScroll.setVisibility(View.GONE);
                speakerDescView.setVisibility(View.GONE);
                programRecycler.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void showAboutTab() {
        // before API 21 setting a background resets the padding, so it is restored afterwards
        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        int eventsPaddingLeft = 0, eventsPaddingTop = 0, eventsPaddingRight = 0, eventsPaddingBottom = 0;
        // Padding is saved from both tabs only on older versions; on newer versions the zeros are
        // never applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            paddingLeft = aboutTab.getPaddingLeft();
            paddingTop = aboutTab.getPaddingTop();
            paddingRight = aboutTab.getPaddingRight();
            paddingBottom = aboutTab.getPaddingBottom();

            eventsPaddingLeft = eventsTab.getPaddingLeft();
            eventsPaddingTop = eventsTab.getPaddingTop();
            eventsPaddingRight = eventsTab.getPaddingRight();
            eventsPaddingBottom = eventsTab.getPaddingBottom();
        }

        // setBackground exists from API 16, so older versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            aboutTab.setBackgroundDrawable(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_tab_selected));
            eventsTab.setBackgroundDrawable(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_unselected));
        } else {
            aboutTab.setBackground(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_tab_selected));
            eventsTab.setBackground(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_unselected));
        }

        // Puts back the padding saved above, which the background change reset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            aboutTab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            eventsTab.setPadding(eventsPaddingLeft, eventsPaddingTop, eventsPaddingRight, eventsPaddingBottom);
        }
    }

    private void showEventsTab() {
        // Mirrors showAboutTab with the same padding save and restore, but puts the selected
        // drawable on the events tab and a left-edge unselected drawable on the about tab.
        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        int eventsPaddingLeft = 0, eventsPaddingTop = 0, eventsPaddingRight = 0, eventsPaddingBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            paddingLeft = aboutTab.getPaddingLeft();
            paddingTop = aboutTab.getPaddingTop();
            paddingRight = aboutTab.getPaddingRight();
            paddingBottom = aboutTab.getPaddingBottom();

            eventsPaddingLeft = eventsTab.getPaddingLeft();
            eventsPaddingTop = eventsTab.getPaddingTop();
            eventsPaddingRight = eventsTab.getPaddingRight();
            eventsPaddingBottom = eventsTab.getPaddingBottom();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            eventsTab.setBackgroundDrawable(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_selected));
            aboutTab.setBackgroundDrawable(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_unselected_left));
        } else {
            eventsTab.setBackground(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_selected));
            aboutTab.setBackground(ContextCompat.getDrawable(SpeakerDetailActivity.this,
                    R.drawable.bg_mine_unselected_left));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            aboutTab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            eventsTab.setPadding(eventsPaddingLeft, eventsPaddingTop, eventsPaddingRight, eventsPaddingBottom);
        }
    }
}
