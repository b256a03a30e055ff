/*
 * Sends the auction API calls for one screen and routes each reply back to it. Each public method
 * stores the item id and bid price it needs in fields, then calls sendRequest with a request code.
 * sendRequest checks the network, shows the loading dialog and queues an ApiRequest; its success
 * callback calls onResponse, and its errors go to a VolleyErrorListener that holds this presenter
 * and the code. onResponse hides the dialog, sorts failures into the activity's error handlers,
 * and hands each successful model to the View method for that code.
 */
package com.gardedex.founderforum.auction;

import android.util.Log;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.auction.AuctionDocModel;
import com.gardedex.founderforum.models.auction.AuctionItemsModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.kelltontech.listener.ResponseListener;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auction requests: 80 item list, 81 one item's details, 82 bid, 83 an item's documents.
 */
public class AuctionPresenter implements ResponseListener, AuctionContract.Presenter {

    private String logTag = getClass().getSimpleName();
    private FFBaseActivity activity;
    private AuctionContract.View view;
    /** Read by the request builders, so each is set before its sendRequest call. */
    private int auctionItemId;
    private double bidPrice;

    public AuctionPresenter(FFBaseActivity activity, AuctionContract.View view) {
        this.activity = activity;
        this.view = view;
        // Registers with the view before any request is made.
        this.view.setPresenter(this);
    }

    public void loadItems() {
        sendRequest(80);
    }

    /**
     * sendRequest builds the URL synchronously, so each request takes the id set just before it,
     * even when calls follow one another quickly.
     */
    public void loadItemDetails(int auctionItemId) {
        this.auctionItemId = auctionItemId;
        sendRequest(81);
    }

    public void placeBid(int auctionItemId, double bidPrice) {
        this.auctionItemId = auctionItemId;
        this.bidPrice = bidPrice;
        sendRequest(82);
    }

    public void loadDocuments(int auctionItemId) {
        this.auctionItemId = auctionItemId;
        sendRequest(83);
    }

    private String itemQuery() {
        // Formats api_config_conf with 56, the value also sent as conference_id in bids, then
        // appends the item id. Example: id 7 gives that query followed by "&auction_item_id=7".
        return activity.getString(R.string.api_config_conf, Integer.parseInt("56")) + "&auction_item_id=" + auctionItemId;
    }

    private String buildBidPayload() {
        // put throws JSONException for a NaN or infinite bid_price. The body is then sent without
        // that field, and the stack trace is only printed.
        JSONObject bidPayload = new JSONObject();
        try {
            bidPayload.put("conference_id", "56");
            bidPayload.put("auction_item_id", auctionItemId);
            bidPayload.put("bid_price", bidPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "bidPayload --> " + bidPayload.toString());
        return bidPayload.toString();
    }

    public void sendRequest(final int requestCode) {
        // Returns before the loading dialog is shown, so onResponse never runs and there is
        // nothing to hide.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showErrorDialog(R.string.error_internet);
            return;
        }
        // Shown before queuing; onResponse hides it for every reply that reaches it.
        activity.showLoadingDialog();
        String url;
        ApiRequest request;
        // A code outside 80 to 83 matches no case, so nothing is queued and the loading dialog
        // stays up.
        switch (requestCode) {
            case 80:
                url = "https://live.events-host.example/api/delegate/v7/getAuctionItems?"
                        + activity.getString(R.string.api_config_conf, Integer.parseInt("56"));
                request = new ApiRequest<AuctionItemsModel>(url, activity.getApiHeaders(), null, AuctionItemsModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(AuctionItemsModel response) {
                        // networkResponse comes from the ApiRequest base class. When it is null,
                        // nothing is logged.
                        logResponse(networkResponse == null ? null : networkResponse.data);
                        AuctionPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 81:
                url = "https://live.events-host.example/api/delegate/v7/getAuctionItemDetail?" + itemQuery();
                request = new ApiRequest<AuctionItemsModel>(url, activity.getApiHeaders(), null, AuctionItemsModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(AuctionItemsModel response) {
                        logResponse(networkResponse == null ? null : networkResponse.data);
                        AuctionPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 82:
                url = "https://live.events-host.example/api/delegate/v7/placeBid";
                // The only request with a body, built from the id and price fields as they stand
                // at this moment.
                request = new ApiRequest<DummyModel>(url, activity.getApiHeaders(), buildBidPayload(), DummyModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(DummyModel response) {
                        logResponse(networkResponse == null ? null : networkResponse.data);
                        AuctionPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 83:
                url = "https://live.events-host.example/api/delegate/v7/getAuctionDocuments?" + itemQuery();
                request = new ApiRequest<AuctionDocModel>(url, activity.getApiHeaders(), null, AuctionDocModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(AuctionDocModel response) {
                        logResponse(networkResponse == null ? null : networkResponse.data);
                        AuctionPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
        }
    }

    /**
     * Decodes the bytes with the platform default charset, which is UTF-8 on Android.
     */
    private void logResponse(byte[] body) {
        if (body != null) {
            Log.d(logTag, "response: " + new String(body));
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object dataObject) {
        // Hides the dialog first, whichever branch follows.
        activity.hideProgressDialog();
        // The checks run in order. A failed call with a String payload is a request failure, and
        // anything that is not a BaseModel is the second failure kind. A BaseModel with a false
        // status goes to handleApiError, and only a true status reaches the switch. Example: a
        // reply whose model status is false never reaches the view.
        if (!isSuccess && dataObject instanceof String) {
            activity.showRequestFailure();
        } else if (!(dataObject instanceof BaseModel)) {
            activity.showRequestFailureAgain();
        } else if (!((BaseModel) dataObject).getStatus()) {
            activity.handleApiError(dataObject);
        } else {
            switch (requestCode) {
                case 80:
                case 81:
                    // Codes 80 and 81 share one model type and one inner success check; they
                    // differ only in which view method receives the items.
                    AuctionItemsModel itemsModel = (AuctionItemsModel) dataObject;
                    if (!itemsModel.getResponse().isSuccess()) {
                        activity.showModelError(itemsModel.getResponse());
                    } else if (requestCode == 80) {
                        view.showAuctionItems(itemsModel.getResponse().getItems());
                    } else {
                        view.showAuctionDetails(itemsModel.getResponse().getItems());
                    }
                    break;
                case 82:
                    DummyModel bidModel = (DummyModel) dataObject;
                    // A bid needs both the top-level status and the inner response success before
                    // showBidResult runs.
                    if (!bidModel.getResponse().isSuccess()) {
                        activity.showModelError(bidModel.getResponse());
                    } else {
                        view.showBidResult(bidModel);
                    }
                    break;
                case 83:
                    AuctionDocModel docModel = (AuctionDocModel) dataObject;
                    if (!docModel.getResponse().isSuccess()) {
                        activity.showModelError(docModel.getResponse());
                    } else {
                        // Passes the inner response object itself, the AuctionDocList the view
                        // takes.
                        view.showAuctionDocuments(docModel.getResponse());
                    }
                    break;
            }
        }
    }
}
