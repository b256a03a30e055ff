/*
 * Fetches the events a delegate or a speaker takes part in and lists them in a RecyclerView.
 * onCreate picks the request from the intent extras: request 21 uses the delegate endpoint and
 * request 45 uses the speaker endpoint. requestData queues an ApiRequest whose onSuccess passes
 * the parsed model to onResponse. onResponse filters failures in a fixed order, then copies the
 * items into the list shared with the adapter. An empty result shows a dialog that closes the
 * screen.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.AttendeeParticipationAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.attendee_participation.AttendeeParticipationModel;
import com.gardedex.founderforum.models.attendee_participation.ParticipationItem;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

public class AttendeeParticipationActivity extends FFBaseActivity{

    private RecyclerView recyclerView;
    private AttendeeParticipationAdapter participationAdapter;
    /**
     * The last model received, overwritten by each successful response.
     */
    private AttendeeParticipationModel response;
    String TAG = "AttendeeParticipation";
    /**
     * The adapter is given this same list object, so responses must change it in place with clear
     * and addAll and never assign a new list.
     */
    List<ParticipationItem> participants = new ArrayList<>();
    /**
     * Stays 0 when the intent has no extras, and becomes -1 when extras exist without delegate_id.
     */
    int delegateId = 0;
    int speakerId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendee_participation);
        showToolbarWithTitle(true, true, "");

        setupRecyclerView();
        // Shown at start, before any request is made, through the base class's message dialog.
        showNoEventsMessage();
        if(getIntent().getExtras() != null) {
            // With delegate_id=12, delegateId is 12 and request 21 is sent. With only
            // speaker_id=7, delegateId is -1, speakerId is 7 and request 45 is sent. A delegate_id
            // of 0 is not below zero, so speaker_id is not read and request 45 goes out with
            // speakerId 0.
            delegateId = getIntent().getExtras().getInt("delegate_id", -1);
            if(delegateId < 0)
                speakerId = getIntent().getExtras().getInt("speaker_id", -1);
        }
        // 21: delegate participation, 45: speaker participation
        if(delegateId > 0) {
            requestData(21);
        } else {
            requestData(45);
        }
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_attendee_participation);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item clicks are ignored.
        participationAdapter = new AttendeeParticipationAdapter(this, participants, new AttendeeParticipationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        recyclerView.setAdapter(participationAdapter);
    }

    private void showNoEventsMessage() {
        showMessageDialog(getString(R.string.no_events_added));
    }

    @Override
    public void requestData(final int requestCode) {
        // Without a network only an alert is shown: no spinner appears, no request is queued and
        // onResponse is not called.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), this.getResources().getString(R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestCode) {
                case 21:
                    // Both cases pass the value parsed from "56" and the chosen id as format
                    // arguments; the id is delegateId when positive and speakerId otherwise.
                    String delegateQuery = getString(R.string.api_server_time, Integer.parseInt("56"), delegateId > 0 ? delegateId : speakerId);
                    ApiRequest<AttendeeParticipationModel> delegateRequest = new ApiRequest<AttendeeParticipationModel>(
                            "https://live.eventapp.example/api/delegate/v7/attendeeParticipation?" + delegateQuery,
                            getApiHeaders(), null, AttendeeParticipationModel.class,
                            new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(AttendeeParticipationModel response) {
                            // Hands the parsed model to onResponse first, then logs the raw body
                            // only when networkResponse and its data are present.
                            onResponse(true, requestCode, response);
                            if (networkResponse != null && networkResponse.data != null) {
                                String str = new String(networkResponse.data);
                                Log.d(TAG, "response: " + str);
                            }
                        }
                    };
                    // Queued on the shared RequestManager; the result comes back through onSuccess
                    // or through the VolleyErrorListener built with the same requestCode.
                    RequestManager.addRequest(delegateRequest);
                    break;

                case 45:
                    String url = getString(R.string.api_speaker_detail_list, Integer.parseInt("56"), delegateId > 0 ? delegateId : speakerId);
                    ApiRequest<AttendeeParticipationModel> request = new ApiRequest<AttendeeParticipationModel>(
                            "https://live.eventapp.example/api/delegate/v7/speakerParticipation?" + url,
                            getApiHeaders(), null, AttendeeParticipationModel.class,
                            new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(AttendeeParticipationModel response) {
                            onResponse(true, requestCode, response);
                            if (networkResponse != null && networkResponse.data != null) {
                                String str = new String(networkResponse.data);
                                Log.d(TAG, "response: " + str);
                            }
                        }
                    };
                    RequestManager.addRequest(request);
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean status, int requestCode, Object data) {
        // The spinner is hidden before any branch, so every outcome, failures included, ends the
        // loading state.
        hideProgressDialog();

        //check request is success
        if(!status && data instanceof String)
        {
            showRequestFailure();
            return;
        }

        //check instance of response
        if(!(data instanceof BaseModel))
        {
            // A successful call with non-model data, or a failure whose data is not a String, ends
            // here.
            showRequestFailureAgain();
            return;
        }

        //check service response status false
        if(data instanceof BaseModel && !((BaseModel)data).getStatus())
        {
            // The model's own status flag is false, so its error goes to handleApiError and its
            // message is logged.
            handleApiError(data);
            Log.e(TAG,"ServiceErr->"+((BaseModel)data).getMessage());
            return;
        }

        //now handle response
        switch(requestCode)
        {
            case 45:
                // The outer status has passed; the nested response carries its own status, which
                // is checked next.
                response = (AttendeeParticipationModel) data;
                if(!response.getResponse().getStatus())
                {
                    showModelError(response.getResponse());
                }
                else {
                    // Non-empty items replace the whole list. An empty list shows an OK dialog
                    // whose button finishes the activity.
                    if(!response.getResponse().getItems().isEmpty()) {
                        participants.clear();
                        participants.addAll(response.getResponse().getItems());
                        participationAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showOkDialog(this, getString(R.string.no_events_added), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        return;
                    }
                }
                break;

            case 21:
                // Handled the same as 45; the two codes differ only in the endpoint queried.
                response = (AttendeeParticipationModel) data;
                if(!response.getResponse().getStatus())
                {
                    showModelError(response.getResponse());
                }
                else {
                    if(!response.getResponse().getItems().isEmpty()) {
                        participants.clear();
                        participants.addAll(response.getResponse().getItems());
                        participationAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showOkDialog(this, getString(R.string.no_events_added), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        return;
                    }
                }

                break;
        }

    }
}
