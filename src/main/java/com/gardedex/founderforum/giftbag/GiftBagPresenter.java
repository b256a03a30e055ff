/*
 * Requests a gift bag QR code record for the configured conference and passes the full model to a
 * view. loadGiftBagQrCode runs sendRequest with code 75, which checks the network, shows a loading
 * dialog and queues a request with no body; its query string comes from a resource. onResponse
 * hides the dialog and calls the listener only when both the outer status and the nested response
 * report success.
 */
package com.gardedex.founderforum.giftbag;

import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.gift_bag.GiftBagModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class GiftBagPresenter implements ResponseListener, GiftBagContract.Presenter {

    private FFBaseActivity activity;
    private GiftBagContract.GiftBagListener listener;
    private String logTag = getClass().getSimpleName();

    /**
     * Registers this presenter on the view through setPresenter, so the view can reach it before
     * loadGiftBagQrCode is called.
     */
    public GiftBagPresenter(FFBaseActivity activity, GiftBagContract.GiftBagListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    public void loadGiftBagQrCode() {
        sendRequest(75);
    }

    /**
     * requestCode is final because the anonymous request reads it in onSuccess. With no network,
     * only the error dialog appears.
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
            case 75:
                // Fills the api_config_conf resource with the number 56 to build the query string
                // appended to the path.
                String conferenceQuery = activity.getString(R.string.api_config_conf, Integer.parseInt("56"));
                url = "https://live.events-host.example/api/delegate/v7/getGiftBagQrCode?" + conferenceQuery;
                // No body is sent. The response is parsed into GiftBagModel, and errors go to a
                // VolleyErrorListener holding this presenter and code 75.
                request = new ApiRequest<GiftBagModel>(url, activity.getApiHeaders(), null, GiftBagModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(GiftBagModel response) {
                        // The raw body is logged before dispatch, decoded with the platform
                        // default charset.
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response- " + responseBody);
                        }
                        GiftBagPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
        }
    }

    /**
     * Hides the progress dialog, then filters. A failed call with a String goes to
     * showRequestFailure, any other non-BaseModel value (null included) goes to
     * showRequestFailureAgain, and status false goes to handleApiError. A code other than 75 does
     * nothing more after the dialog is hidden.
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
                case 75:
                    GiftBagModel giftBagModel = (GiftBagModel) dataObject;
                    // A passed outer status can still hold a failed nested response, which goes to
                    // showModelError.
                    if (!giftBagModel.getResponse().isSuccess()) {
                        activity.showModelError(giftBagModel.getResponse());
                    } else {
                        listener.onGiftBagReceived(giftBagModel);
                    }
                    break;
            }
        }
    }

}
