/*
 * Sends an edited profile to the server and returns the parsed result to a view. editProfile
 * stores the caller's payload in a field and then runs sendRequest with code 20, which sends that
 * string as the request body. onResponse hides the dialog and checks the result in the same order
 * as the other presenters. It passes the whole ConnectDetailModel to the listener only on full
 * success.
 */
package com.gardedex.founderforum.editprofile;

import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class EditProfilePresenter implements ResponseListener, EditProfileContract.Presenter {

    private FFBaseActivity activity;
    /**
     * Holds the last body given to editProfile, and sendRequest reads it when the request is
     * built. Calling sendRequest(20) directly therefore sends the previous payload, or null if
     * editProfile was never called.
     */
    private String payload;
    private EditProfileContract.EditProfileListener listener;
    private String logTag = getClass().getSimpleName();

    public EditProfilePresenter(FFBaseActivity activity, EditProfileContract.EditProfileListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    public void editProfile(String payload) {
        this.payload = payload;
        sendRequest(20);
    }

    /**
     * requestCode is final so that the anonymous request can read it in onSuccess. With no
     * network, an error dialog is shown and nothing is queued.
     */
    public void sendRequest(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showErrorDialog(R.string.error_internet);
            return;
        }
        activity.showLoadingDialog();
        String url;
        ApiRequest request;
        switch (requestCode) {
            case 20:
                url = "https://live.events-host.example/api/delegate/v7/editProfile";
                // The stored payload string becomes the request body, and errors go to a
                // VolleyErrorListener holding this presenter and code 20.
                request = new ApiRequest<ConnectDetailModel>(url, activity.getApiHeaders(), this.payload, ConnectDetailModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(ConnectDetailModel response) {
                        // Logs the raw body first and then dispatches, so here the log line comes
                        // before the listener runs.
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response- " + responseBody);
                        }
                        EditProfilePresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object dataObject) {
        activity.hideProgressDialog();
        if (!isSuccess && dataObject instanceof String) {
            activity.showRequestFailure();
        } else if (!(dataObject instanceof BaseModel)) {
            activity.showRequestFailureAgain();
        } else if (dataObject instanceof BaseModel && !((BaseModel) dataObject).getStatus()) {
            activity.handleApiError(dataObject);
        } else {
            switch (requestCode) {
                case 20:
                    ConnectDetailModel connectDetailModel = (ConnectDetailModel) dataObject;
                    // A true outer status can still carry a failed nested response, and that case
                    // is shown through showModelError instead of reaching the listener.
                    if (!connectDetailModel.getResponse().isSuccess()) {
                        activity.showModelError(connectDetailModel.getResponse());
                    } else {
                        listener.onConnectDetailReceived(connectDetailModel);
                    }
                    break;
            }
        }
    }


}
