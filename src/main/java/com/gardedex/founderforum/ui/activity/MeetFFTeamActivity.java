/*
 * Lists the home team members as a RecyclerView of connect items. The initial list comes from the
 * intent extra ff_home_team. requestData(44) can refresh it from the server: onResponse clears and
 * refills the same list instance the adapter holds, then notifies the adapter. Tapping a row opens
 * that member's profile unless the member is the signed-in delegate, and the match action opens
 * LocationMapActivity with the member's location.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.ConnectListAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.models.connect_list.ConnectListModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

public class MeetFFTeamActivity extends FFBaseActivity {
    String logTag = getClass().getSimpleName();
    /**
     * Reassigned from the intent before the adapter is built and only mutated afterwards, so the
     * adapter and the click handlers read the same list.
     */
    private List<ConnectListData> teamMembers = new ArrayList<>();
    private RecyclerView teamList;
    private ConnectListAdapter adapter;
    private ConnectListModel connectListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_ff_team);
        showToolbarWithTitle(true, true, "");
        if(getIntent().getExtras() != null) {
            // Read only when extras exist; otherwise the empty list above is kept.
            teamMembers = getIntent().getParcelableArrayListExtra("ff_home_team");
        }

        teamList = (RecyclerView) findViewById(R.id.recycler_view_connect);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        teamList.setLayoutManager(mLayoutManager);
        teamList.setItemAnimator(new DefaultItemAnimator());

        adapter = new ConnectListAdapter(this, teamMembers, new ConnectListAdapter.ConnectActionListener() {
            @Override
            public void onItemClick(int position) {
                // The stored delegate id defaults to 0 when absent. If it equals the row's
                // delegate id, a self-profile message is shown instead of opening the profile.
                if(PrefsUtils.getInt(MeetFFTeamActivity.this, "spf_user_data", "spk_delegate_id", 0) == teamMembers.get(position).getDelegateId()) {
                    showErrorDialog(R.string.self_user_msg);
                } else {
                    Intent intent = new Intent(MeetFFTeamActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("attendee_detail", teamMembers.get(position));
                    intent.putExtra("from_connect", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onMatchClick(int position) {
                Log.d(logTag, "onLocationClick...");
                // Rows whose location lacks a name or an image do nothing, so LocationMapActivity
                // always receives a title and an image to load.
                if(!StringUtils.isEmpty(teamMembers.get(position).getLocation().getLocationName())
                        && !StringUtils.isEmpty(teamMembers.get(position).getLocation().getLocationImage())) { // show location only if location_name and location_image fields are not blank.
                    Intent intent = new Intent(MeetFFTeamActivity.this, LocationMapActivity.class);
                    intent.putExtra("location_map_data", teamMembers.get(position).getLocation());
                    startActivity(intent);
                }
            }
        });
        teamList.setAdapter(adapter);
    }

    @Override
    public void requestData(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestCode) {
                case 44:
                    // Formats the api_config_conf string with the conference id as an int to build
                    // the query part of the URL.
                    String query = getString(R.string.api_config_conf, Integer.parseInt("56"));
                    ApiRequest<ConnectListModel> apiRequest = new ApiRequest<ConnectListModel>(
                            "https://live.eventapi.example/api/delegate/v7/homeTeamDelegate?" + query, getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(ConnectListModel response) {
                            // Dispatches to onResponse before logging the full raw body.
                            onResponse(true, requestCode, response);
                            if (this.networkResponse != null && this.networkResponse.data != null) {
                                final String data = new String(this.networkResponse.data);
                                Log.d(logTag, "response: " + data);
                            }
                        }
                    };
                    RequestManager.addRequest(apiRequest);

                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean pIsSuccessful, int pRequestCode, Object pResult) {
        hideProgressDialog();
        // The checks run in order: a failed String result, then a non-BaseModel result, then
        // status false. Only a status-true model reaches the switch.
        if (pIsSuccessful == false && pResult instanceof String) {
            showRequestFailure();

        } else if (!(pResult instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (!(((BaseModel) pResult).getStatus())) {
            handleApiError(pResult);
            Log.e(logTag, "ServiceErr->" + ((BaseModel) pResult).getMessage());

        } else {
            switch (pRequestCode) {
                case 44:
                    connectListModel = (ConnectListModel) pResult;
                    if(!connectListModel.getResponse().isSuccess()) {
                        // api result not successful
                        showModelError(connectListModel.getResponse());
                    } else {
                        // Both branches clear the list. A successful empty reply also removes the
                        // members that came from the intent, and a non-empty reply replaces them.
                        if(!connectListModel.getResponse().getDelegates().isEmpty()) {
                            teamMembers.clear();
                            teamMembers.addAll(connectListModel.getResponse().getDelegates());
                            adapter.notifyDataSetChanged();
                        } else {
                            teamMembers.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
}
