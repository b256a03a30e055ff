/*
 * Lists the signed-in delegate's connections and lets the user open a connection's profile or its
 * location map. onCreate wires a RecyclerView to an adapter over the connections list and calls
 * requestData with code 47. The reply passes through deliverResponse into onResponse, which
 * replaces the list contents in place and notifies the adapter. An empty result shows the server
 * message and closes the screen once it is acknowledged.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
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
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

public class MyConnectionsActivity extends FFBaseActivity {

    private String tag = getClass().getSimpleName();

    private RecyclerView recyclerView;
    private ConnectListAdapter adapter;
    /**
     * The same list object the adapter was built with, so onResponse changes its contents with
     * clear and addAll instead of assigning a new list.
     */
    private List<ConnectListData> connections = new ArrayList<>();

    /*****************
     * LIFE CYCLE METHODS
     ***********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_connections);
        showToolbarWithTitle(true, true, "");
        recyclerView = findViewById(R.id.recycler_view_connections);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ConnectListAdapter(this, connections, new ConnectListAdapter.ConnectActionListener() {
            @Override
            public void onItemClick(int position) {
                // Compares the stored own delegate id (0 when none is stored) with the tapped
                // entry, so tapping yourself shows an error instead of a profile.
                int delegateId = PrefsUtils.getInt(MyConnectionsActivity.this, "spf_user_data",
                        "spk_delegate_id", 0);
                if(delegateId == connections.get(position).getDelegateId()){
                    showErrorDialog(R.string.self_user_msg);
                }else {
                    Intent intent = new Intent(MyConnectionsActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("attendee_detail", connections.get(position));
                    intent.putExtra("from_connect", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onMatchClick(int position) {
                Log.d(tag, "onLocationClick...");
                // The map opens only when both the location image and the location name are
                // non-empty; otherwise the tap does nothing.
                if(!StringUtils.isNullOrEmpty(connections.get(position).getLocation().getLocationImage()) &&
                        !StringUtils.isNullOrEmpty(connections.get(position).getLocation().getLocationName())){
                    Intent intent = new Intent(MyConnectionsActivity.this, LocationMapActivity.class);
                    intent.putExtra("location_map_data", connections.get(position).getLocation());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        requestData(47);
    }


    /*****************
     * API CALL METHODS
     ***********************/


    @Override
    public void requestData(final int requestCode) {
        // With no network only an alert is shown: no progress dialog, no request queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(
                    getResources().getString(
                            R.string.alert_title),
                    getResources().getString(
                            R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(
                    R.string.loading));

            // Only code 47 builds a request, sent with the API headers and a null body and parsed
            // into ConnectListModel.
            switch (requestCode) {
                case 47:
                {
                    String URL = "https://live.eventapp.example/api/delegate/v7/connectedDelegate?";
                    ApiRequest<ConnectListModel> apiRequest = new ApiRequest<ConnectListModel>(
                            URL,
                            getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, requestCode)) {

                        @Override
                        protected void deliverResponse(ConnectListModel response) {
                            // onResponse runs first with success true; the raw body is logged
                            // afterwards, and only when the network response and its bytes are
                            // present.
                            MyConnectionsActivity.this.onResponse(true, requestCode, response);

                            if (networkResponse != null
                                    && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(tag, "response: " + jsonString);
                            }
                        }
                    };

                    RequestManager.addRequest(apiRequest);
                    break;
                }
            }
        }
    }

    @Override
    public void onResponse(boolean success, int requestCode, Object data) {
        // Hidden first so every branch below, including the early return, leaves no progress
        // dialog open.
        hideProgressDialog();

        // Check if error
        if (!success && data instanceof String) {

            // Only a failed call with a String payload ends here; failures with other payloads
            // fall through to the checks below.
            showRequestFailure();

            // Check if Server Error
        } else if (data instanceof BaseModel) {

            // Any BaseModel whose status is false stops here after handleApiError, before the
            // request code is looked at.
            if (data instanceof BaseModel && !((BaseModel) data).getStatus()) {
                handleApiError(data);
                Log.e(tag,
                        "ServiceErr->"
                                + ((BaseModel) data).getMessage());
                return;
            }

            switch (requestCode) {
                case 47: {
                    ConnectListModel connModel =
                            (ConnectListModel) data;
                    // Response-level success is separate from the status flag checked above; false
                    // goes to showModelError.
                    if (connModel.getResponse().isSuccess()) {
                        if (!connModel.getResponse().getDelegates().isEmpty()) {
                            connections.clear();
                            connections.addAll(connModel.getResponse().getDelegates());
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no delegates the server message is shown and OK finishes the
                            // activity; the list is cleared at once so old entries do not stay
                            // behind the dialog.
                            AppUtils.showOkDialog(this, connModel.getResponse().getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MyConnectionsActivity.this.finish();
                                    }
                                });
                            connections.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showModelError(connModel.getResponse());
                    }
                    break;
                }
            }
        } else {
            // Reached when data is neither a failure String nor a BaseModel, e.g. a null payload.
            showRequestFailureAgain();
        }
    }
}
