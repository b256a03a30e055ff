/*
 * Fetches the list of connect entries for one conference and hands it to a view. loadConnectList
 * runs sendRequest with code 44, which checks the network, shows a loading dialog and queues a
 * request with no body through RequestManager. The success callback and the VolleyErrorListener
 * are both built with that same code. onResponse hides the dialog and filters out four kinds of
 * failure. Only a model whose status and nested response both succeed reaches the listener.
 */
package com.gardedex.founderforum.connectlist;

import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.connect_list.ConnectListModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class ConnectListPresenter implements ResponseListener, ConnectListContract.Presenter {

    private FFBaseActivity activity;
    private String logTag = getClass().getSimpleName();
    private ConnectListContract.ConnectListListener listener;

    /**
     * Hands this presenter to the view through setPresenter during construction, so the view holds
     * it before any request is sent.
     */
    public ConnectListPresenter(FFBaseActivity activity, ConnectListContract.ConnectListListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    public void loadConnectList() {
        sendRequest(44);
    }

    /**
     * requestCode is final because the anonymous request subclass reads it inside onSuccess. With
     * no network connection only the error dialog is shown, and no loading dialog appears.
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
            case 44:
                // Formats the query string from the api_config_conf resource with the number 56,
                // then appends it to the endpoint path.
                String conferenceQuery = activity.getString(R.string.api_config_conf, Integer.parseInt("56"));
                url = "https://live.events-host.example/api/delegate/v7/homeTeamDelegate?" + conferenceQuery;
                // The body is null, so only the headers and the query string go out, and the
                // response is parsed into ConnectListModel.
                request = new ApiRequest<ConnectListModel>(url, activity.getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(ConnectListModel response) {
                        // The response is dispatched before the raw body is logged, so the
                        // listener has already run when the log line appears. new String decodes
                        // the bytes with the platform default charset.
                        ConnectListPresenter.this.onResponse(true, requestCode, response);
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                    }
                };
                RequestManager.addRequest(request);
                break;
        }
    }

    /**
     * Hides the progress dialog first, then sorts the result. A failed call that carries a String
     * goes to showRequestFailure. Any other non-BaseModel value, null included, goes to
     * showRequestFailureAgain. A model with status false goes to handleApiError. For example,
     * isSuccess true with a null object lands in the second branch.
     */
    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object dataObject) {
        activity.hideProgressDialog();
        if (!isSuccess && dataObject instanceof String) {
            activity.showRequestFailure();
        } else if (!(dataObject instanceof BaseModel)) {
            activity.showRequestFailureAgain();
        } else if (!((BaseModel) dataObject).getStatus()) {
            activity.handleApiError(dataObject);
        } else {
            switch (requestCode) {
                case 44:
                    ConnectListModel connectListModel = (ConnectListModel) dataObject;
                    // The outer status can be true while the nested response still reports
                    // failure; that case goes to showModelError.
                    if (!connectListModel.getResponse().isSuccess()) {
                        activity.showModelError(connectListModel.getResponse());
                    } else {
                        // Only getDelegates() is passed on, so the listener never sees the response
                        // message or flags.
                        listener.onConnectListReceived(connectListModel.getResponse().getDelegates());
                    }
                    break;
            }
        }
    }
}
