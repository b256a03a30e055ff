/*
 * Shows one received meeting and sends the user's answer through the requestData and onResponse
 * hooks. onCreate builds one radio button per proposed time. Accepting requires a choice only when
 * times exist, declining needs none, and suggesting another time hands off to
 * ReSuggestMeetingActivity and only relays its 119 result. On a successful reply the user confirms
 * a dialog, and then the screen closes with a result code.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.meetings_list.MeetingTime;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A received meeting request ("meeting_data" extra): the user accepts one of the proposed times
 * (result 121), declines (result 122) or suggests another time (result 119, passed on from
 * ReSuggestMeetingActivity). Request 70 accepts; 71 declines with the lists' cancelMeeting call.
 */
public class MeetingDetailActivity extends FFBaseActivity implements View.OnClickListener {

    private String tag = getClass().getSimpleName();
    private MeetingSendReceiveData meeting;
    private RadioGroup timeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        showToolbarWithTitleRes(true, true, R.string.meetings);

        // Required: the lines below use it without a null check.
        meeting = getIntent().getParcelableExtra("meeting_data");
        ((TextView) findViewById(R.id.text_meeting_with)).setText(meeting.getMeetingWith());
        ((TextView) findViewById(R.id.text_meeting_purpose)).setText(meeting.getPurpose());

        // one choice per proposed time, its id being the time's position + 1
        timeGroup = findViewById(R.id.radio_group_times);
        if (meeting.getTimes() != null) {
            for (int i = 0; i < meeting.getTimes().size(); i++) {
                MeetingTime time = meeting.getTimes().get(i);
                RadioButton button = new RadioButton(this);
                // Ids start at 1 because RadioGroup uses -1 for "nothing checked"; for example,
                // the third time gets id 3 and maps back to index 2 in buildPayload.
                button.setId(i + 1);
                // Location and time are joined with a comma, or the time is shown alone when the
                // location title is null or empty.
                button.setText(StringUtils.isNullOrEmpty(time.getLocationTitle()) ? time.getMeetingTimeText()
                        : time.getLocationTitle() + ", " + time.getMeetingTimeText());
                timeGroup.addView(button);
            }
        }

        findViewById(R.id.text_accept).setOnClickListener(this);
        findViewById(R.id.text_decline).setOnClickListener(this);
        findViewById(R.id.text_suggest_another).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_accept:
                // With no proposed times the accept is sent without a time choice; when times
                // exist, one must be checked first.
                if (timeGroup.getChildCount() > 0 && timeGroup.getCheckedRadioButtonId() == -1) {
                    showMessageDialog(getString(R.string.valid_time_msg));
                } else {
                    requestData(70);
                }
                break;
            case R.id.text_decline:
                requestData(71);
                break;
            case R.id.text_suggest_another:
                Intent intent = new Intent(this, ReSuggestMeetingActivity.class);
                intent.putExtra("meeting_data", meeting);
                startActivityForResult(intent, 119);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 119 result from the suggest screen is passed up; any other result, such as a back
        // press, leaves this screen open.
        if (requestCode == 119 && resultCode == 119) {
            setResult(119);
            finish();
        }
    }

    private String buildPayload(int requestCode) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("meeting_id", meeting.getMeetingId());
            // meeting_time_id is added only for an accept with a checked button; the id minus one
            // gives the list index, so id 2 sends the id of times.get(1).
            if (requestCode == 70 && timeGroup.getCheckedRadioButtonId() != -1) {
                payload.put("meeting_time_id", meeting.getTimes().get(timeGroup.getCheckedRadioButtonId() - 1).getId());
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and any keys already put are still sent.
            e.printStackTrace();
        }
        Log.d(tag, "meetingActionPayload-->" + payload.toString());
        return payload.toString();
    }

    @Override
    public void requestData(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getString(R.string.alert_title), getString(R.string.error_internet));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        // Any request code other than 70 goes to the cancel endpoint, which is how 71 declines.
        String url = requestCode == 70 ? "https://api.example/api/delegate/v7/acceptMeeting"
                : "https://api.example/api/delegate/v7/cancelMeeting";
        // VolleyErrorListener receives the same request code, and onSuccess forwards parsed
        // replies to onResponse with success true.
        RequestManager.addRequest(new ApiRequest<DummyModel>(url, getApiHeaders(), buildPayload(requestCode),
                DummyModel.class, new VolleyErrorListener(this, requestCode)) {
            @Override
            protected void onSuccess(DummyModel response) {
                onResponse(true, requestCode, response);
            }
        });
    }

    @Override
    public void onResponse(boolean success, final int requestCode, Object response) {
        hideProgressDialog();
        // Checks run in order: a transport failure arriving as a String, then a reply that is not
        // a model, then a model whose status is false, and only then the reply's own success flag.
        if (!success && response instanceof String) {
            showRequestFailure();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (!((BaseModel) response).getStatus()) {
            handleApiError(response);
        } else {
            DummyModel model = (DummyModel) response;
            if (model.getResponse().isSuccess()) {
                // the lists behind this screen reload for 121 and 122
                AppUtils.showOkDialog(this, model.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing waits for the dialog's OK, so the result code is set only
                        // after the user has seen the message.
                        setResult(requestCode == 70 ? 121 : 122);
                        finish();
                    }
                });
            } else {
                // A reply with a false success flag shows the server's message and keeps the
                // screen open for another try.
                showModelError(model.getResponse());
            }
        }
    }
}
