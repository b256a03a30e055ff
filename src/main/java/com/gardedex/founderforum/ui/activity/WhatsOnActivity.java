/*
 * Shows a What's On menu of five text entries and opens a different activity for each tap, all
 * routed through one onClick by view id. It also fetches a beacon message: requestData checks the
 * network, shows a progress dialog and queues an HTTP request. The parsed HallBeaconModel, or an
 * error, comes back to onResponse with the same request id. onResponse hides the dialog, filters
 * failures in a fixed order, and for id 26 shows either a no-beacon alert or the beacon dialog.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.hall_beacon.HallBeaconModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class WhatsOnActivity extends FFBaseActivity implements View.OnClickListener {
    private String logTag = this.getClass().getSimpleName();
    TextView recommendFounderButton;
    TextView disruptiveDemosMenu;
    TextView risingStarsMenu;
    TextView fFactorMenu;
    TextView facebookGroupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_on);
        showToolbarWithTitleRes(true, true, R.string.whats_on);

        // Each id must exist in activity_whats_on as a TextView; a missing id gives null, and the
        // setOnClickListener calls below would then throw.
        disruptiveDemosMenu = (TextView) findViewById(R.id.menu_disruptive_demos);
        risingStarsMenu = (TextView) findViewById(R.id.menu_rising_stars);
        fFactorMenu = (TextView) findViewById(R.id.menu_f_factor);
        facebookGroupMenu = (TextView) findViewById(R.id.menu_facebook_group);
        recommendFounderButton = (TextView) findViewById(R.id.btn_recommend_founder);

        // All five views share this activity as their listener, so onClick tells them apart by
        // view id.
        disruptiveDemosMenu.setOnClickListener(this);
        risingStarsMenu.setOnClickListener(this);
        fFactorMenu.setOnClickListener(this);
        facebookGroupMenu.setOnClickListener(this);
        recommendFounderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            // Only this entry and rising stars put a URL string resource under the extra key
            // web_view_url; the other three start their activity with no extras.
            case R.id.menu_disruptive_demos:
                intent = new Intent(WhatsOnActivity.this, DisruptiveDemosListActivity.class);
                intent.putExtra("web_view_url", getString(R.string.disruptive_demos));
                startActivity(intent);
                break;
            case R.id.menu_rising_stars:
                intent = new Intent(WhatsOnActivity.this, WebViewActivity.class);
                intent.putExtra("web_view_url", getString(R.string.rising_stars));
                startActivity(intent);
                break;
            case R.id.menu_f_factor:
                intent = new Intent(WhatsOnActivity.this, SurveyActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_facebook_group:
                intent = new Intent(WhatsOnActivity.this, BuzzActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_recommend_founder:
                intent = new Intent(WhatsOnActivity.this, RecommendationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
    @Override
    public void requestData(final int requestId) {
        // Without a network the method alerts and returns before the progress dialog appears, so
        // no request is queued and onResponse is not called for this attempt.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
            return;
        }

        // The dialog stays up until onResponse runs, which hides it first on every path.
        showProgressDialog(getResources().getString(R.string.loading));


        switch (requestId) {
            case 26:

                // Fills the api_beacon_msg format with the fixed value 56, the stored delegate id
                // (0 when the preference is absent) and the beacon major and minor held on
                // FFApplication; the result is appended after the ? of the request URL.
                String beaconMsgUrlWithAppend = getString(R.string.api_beacon_msg, Integer.parseInt("56"),
                        PrefsUtils.getInt(WhatsOnActivity.this, "spf_user_data", "spk_delegate_id", 0),
                        ((FFApplication) getApplication()).beaconMajor, ((FFApplication) getApplication()).beaconMinor);


                // Sent with the API headers and a null body; the reply is parsed into
                // HallBeaconModel before onSuccess, and errors go to VolleyErrorListener, which
                // carries requestId so onResponse can route them.
                RequestManager.addRequest(new ApiRequest<HallBeaconModel>("https://api.eventhost.example/api/delegate/v7/beaconMessage?" + beaconMsgUrlWithAppend, getApiHeaders(),
                        null,
                        HallBeaconModel.class, new VolleyErrorListener(WhatsOnActivity.this, requestId)) {
                    @Override
                    protected void onSuccess(HallBeaconModel response) {

                        // The raw body is logged only when Volley kept it; the guard avoids a null
                        // dereference when networkResponse or its data is absent.
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseMessage = new String(this.networkResponse.data);
                            Log.d(logTag, "onBeaconServiceConnect--hallBeaconresponse: " + responseMessage);
                        }

                        // Passed as a success with the parsed model; failures reach onResponse
                        // through VolleyErrorListener with the same request id.
                        WhatsOnActivity.this.onResponse(true, requestId, response);
                    }
                });

                break;

        }
    }
    @Override
    public void onResponse(boolean isSuccess, int requestId, Object response) {
        hideProgressDialog();
        // Checks run in order: a failed call carrying a String goes to showRequestFailure,
        // anything not a BaseModel (null included) goes to showRequestFailureAgain, and a
        // BaseModel whose status is false goes to handleApiError; isSuccess is consulted only in
        // the first check.
        if (!isSuccess && response instanceof String) {
            showRequestFailure();
            return;
        } else if (response instanceof BaseModel == false) {
            showRequestFailureAgain();
            return;
        } else if (((BaseModel) response).getStatus() == false) {
            handleApiError(response);
            return;
        }

        switch (requestId) {
            case 26:
                HallBeaconModel hallBeaconModel = (HallBeaconModel) response;
                // A parsed reply whose inner response reports no success is treated as no beacon
                // found.
                if (!hallBeaconModel.getResponse().isSuccess()) {
                    showAlert(getString(R.string.alert_title), getString(R.string.no_beacon_found));
                    return;
                }

                // Both uuid and minor must be non-empty for the dialog; major is not checked here.
                if (StringUtils.isEmpty(hallBeaconModel.getResponse().getData().getUuid()) || StringUtils.isEmpty(hallBeaconModel.getResponse().getData().getMinor())) {
                    showAlert(getString(R.string.alert_title), getString(R.string.no_beacon_found));
                } else {
                    showBeaconDialog(hallBeaconModel);
                }
                break;

        }
    }

    }
