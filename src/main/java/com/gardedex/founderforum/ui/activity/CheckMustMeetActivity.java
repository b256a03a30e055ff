/*
 * Lists the user's must-meet delegates and lets the user open a chat or a profile for each.
 * onCreate requests the list (action 61) and installs MustMeetAdapter over mustMeetList, which
 * onResponse later refills in place. Tapping chat on an unmatched entry stores its delegate id in
 * matchDelegateId and sends an add request (action 62) built from it; the chat screen opens in
 * either case. requestData and onResponse share the action ids 61 and 62 as request codes.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.MustMeetAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.must_meet.MustMeetData;
import com.gardedex.founderforum.models.must_meet.MustMeetModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMustMeetActivity extends FFBaseActivity {

    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<MustMeetData> mustMeetList = new ArrayList<>();
    private MustMeetAdapter mustMeetAdapter;
    /**
     * Set just before requestData(62) so that buildMatchAddPayload reads the tapped delegate's id.
     */
    private int matchDelegateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_must_meets);
        showToolbarWithTitle(true, true, getString(R.string.title_must_meets));

        recyclerView = (RecyclerView) findViewById(R.id.rcv_must_meets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CheckMustMeetActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        requestData(61);

        mustMeetAdapter = new MustMeetAdapter(CheckMustMeetActivity.this, mustMeetList, new MustMeetAdapter.MustMeetActionListener() {
            @Override
            public void onChatClick(int position, MustMeetData model) {
                // Only entries whose match status is false send the add request; the chat opens
                // regardless and does not wait for that request's response.
                if (!model.getMatchStatus()) {
                    matchDelegateId = model.getDelegateId();
                    requestData(62);
                }

                // Extras use the keys ChatActivity reads; frnd_id is empty, show_profile is false,
                // and a missing image is sent as an empty string so ChatActivity loads no toolbar
                // photo.
                Intent chatIntent = new Intent(CheckMustMeetActivity.this, ChatActivity.class);
                chatIntent.putExtra("frnd_chat_id", model.getChatId());
                chatIntent.putExtra("frnd_chat_name", model.getFirstName() + " " + model.getLastName());
                if (!StringUtils.isNullOrEmpty(model.getImage()))
                    chatIntent.putExtra("frnd_photo", model.getImage());
                else
                    chatIntent.putExtra("frnd_photo", "");
                chatIntent.putExtra("frnd_id", "");
                chatIntent.putExtra("show_profile", false);
                startActivity(chatIntent);
            }

            @Override
            public void onProfileClick(MustMeetData matchesModelList) {
                Intent profileView = new Intent(CheckMustMeetActivity.this, AttendeeProfileActivity.class);
                // The whole MustMeetData goes under match_detail, so it must be accepted by
                // putExtra as Parcelable or Serializable.
                profileView.putExtra("match_detail", matchesModelList);
                profileView.putExtra("from_connect", true);
                startActivity(profileView);
            }
        });
        recyclerView.setAdapter(mustMeetAdapter);
    }

    private String buildMatchAddPayload() {
        // Body for action 62; delegate 17 gives {"match_delegate_id":17}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("match_delegate_id", matchDelegateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void requestData(int actionId) {
        // When offline, only an alert is shown: no progress dialog and no request.
        if (!NetworkUtils.isNetworkAvailable(CheckMustMeetActivity.this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
        } else {
            // Copied into a final local so the anonymous request classes can capture it.
            final int requestCode = actionId;
            showProgressDialog(getResources().getString(R.string.loading));

            switch (actionId) {
                case 61:
                    // Action 61 sends no body; the raw response is logged after onResponse has
                    // run.
                    RequestManager.addRequest(new ApiRequest<MustMeetModel>("https://live.eventhub.example/api/delegate/v7/superMatchList",
                            getApiHeaders(), null, MustMeetModel.class, new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(MustMeetModel response) {
                            onResponse(true, requestCode, response);
                            if (networkResponse != null && networkResponse.data != null) {
                                Log.d("CheckMustMeetActivity", "response: " + new String(networkResponse.data));
                            }
                        }
                    });
                    break;

                case 62:
                    // Action 62 carries the JSON payload built from matchDelegateId at this
                    // moment.
                    RequestManager.addRequest(new ApiRequest<BaseModel>("https://live.eventhub.example/api/delegate/v7/superMatchAdd?",
                            getApiHeaders(), buildMatchAddPayload(), BaseModel.class, new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(BaseModel response) {
                            onResponse(true, requestCode, response);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object response) {
        // Progress is hidden first, so every response path closes the dialog opened in
        // requestData.
        hideProgressDialog();
        // Checks in order: a failed call with a String response shows a failure; any non-BaseModel
        // shows the second failure message; a BaseModel with status true is handled by request
        // code; status false falls to the error branch.
        if (!isSuccess && response instanceof String) {
            showRequestFailure();
        } else {
            if (!(response instanceof BaseModel)) {
                showRequestFailureAgain();
            } else if (((BaseModel) response).getStatus()) {
                switch (requestCode) {
                    case 61:
                        MustMeetModel model = (MustMeetModel) response;
                        // The outer status and the inner response success are checked separately;
                        // a failed inner response shows its model error.
                        if (!model.getResponse().isSuccess()) {
                            showModelError(model.getResponse());
                        } else {
                            // An empty list leaves the current rows and the RecyclerView's
                            // visibility as they were; otherwise the contents are replaced and the
                            // view made visible.
                            if (!model.getResponse().getData().isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                mustMeetList.clear();
                                mustMeetList.addAll(model.getResponse().getData());
                                mustMeetAdapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    case 62:
                        // A successful add is only logged; the list is not reloaded.
                        Log.d("CheckMustMeetActivity", "updateUi:AppConstants.Url_Actions.MUST_MEET_ADD=>" + ((BaseModel) response).getStatus());
                        break;
                }
            } else {
                // Failures of the add request (62) skip handleApiError and are only logged, so the
                // user sees no error for them.
                if (requestCode != 62)
                    handleApiError(response);
                Log.e("CheckMustMeetActivity", "ServiceErr->" + ((BaseModel) response).getMessage());
            }
        }
    }

}
