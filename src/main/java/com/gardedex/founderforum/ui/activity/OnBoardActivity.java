/*
 * Shows the onboarding screen: an image from a stored URL and a button that moves on to the home
 * screen. In onCreate the stored onboard_image_url in the spf_config_data preferences picks the
 * path. If it is present, Picasso loads it straight away. If it is empty, requestData(24) fetches
 * the conference configuration, and onResponse saves it through AppUtils.saveConfigData, then
 * reads the same preference again to load the image. The progress dialog opened in requestData is
 * closed at the top of onResponse.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class OnBoardActivity extends FFBaseActivity {

    String tag = "OnBoardActivity";

    ImageView onboardImage;
    TextView letGoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);

        showToolbarWithTitle(false, false, "");

        letGoText = (TextView) findViewById(R.id.text_let_go);
        onboardImage = (ImageView) findViewById(R.id.img_onboard);

        // Tapping the button opens HomeActivity with from_splash set to true. finish() then takes
        // this screen off the back stack, so pressing back from home does not return here.
        letGoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle mBundle = new Bundle();
                mBundle.putBoolean("from_splash", true);
                Intent goHome = new Intent(OnBoardActivity.this, HomeActivity.class);
                goHome.putExtras(mBundle);
                startActivity(goHome);
                finish();
            }
        });

        // An empty string is the default when the key is missing, so a first run with no saved
        // configuration also takes the network branch. Example: a stored URL goes to Picasso with
        // ic_loading as both placeholder and error image; an empty value calls requestData(24).
        String provided_onboard_image = PrefsUtils.getString(OnBoardActivity.this,
                "spf_config_data", "onboard_image_url", "");

        if (StringUtils.isNullOrEmpty(provided_onboard_image)) {
            // conference configuration
            requestData(24);
        } else {
            Picasso.with(OnBoardActivity.this).load(provided_onboard_image).
                    error(R.drawable.ic_loading).
                    placeholder(R.drawable.ic_loading).into(onboardImage);
        }
    }

    /**
     * The network check comes before the progress dialog. When offline, only the alert shows and
     * no request is queued, so onResponse never runs and no dialog is left open.
     */
    @Override
    public void requestData(int iApiRequestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            return;
        }

        showProgressDialog(getResources().getString(R.string.loading));

        switch (iApiRequestCode) {

            case 24: // conference configuration
                final int requestCode = iApiRequestCode;

                // The query string is built from the api_config_conf string resource, formatted
                // with the integer parsed from the literal, and appended to the configuration
                // endpoint.
                String params = getString(R.string.api_config_conf, Integer.parseInt("56"));
                String url = "https://live.conference-api.example/api/delegate/v7/conferenceConfiguration?" + params;

                ApiRequest confConfiguration = new ApiRequest<ConfigModel>(url, getApiHeaders(), null,
                        ConfigModel.class, new VolleyErrorListener(OnBoardActivity.this,
                        requestCode)) {
                    @Override
                    protected void onSuccess(ConfigModel response) {

                        // The raw response body is logged only when Volley exposes it. The parsed
                        // ConfigModel is then handed to onResponse with the captured request code
                        // 24.
                        if (networkResponse != null && networkResponse.data != null) {
                            String json = new String(networkResponse.data);
                            Log.d(tag, "CONF_CONFIGURATION - response: " + json);
                        }
                        onResponse(true, requestCode, response);
                    }
                };

                RequestManager.addRequest(confConfiguration);
                break;
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int iApiRequestCode, Object response) {
        hideProgressDialog();

        // The checks run in a fixed order. A failure reported as a String shows the
        // request-failure message. Any other non-BaseModel shows the retry message. A BaseModel
        // whose status is false goes to handleApiError. Only a successful BaseModel reaches the
        // switch.
        if (!isSuccess && (response instanceof String)) {
            showRequestFailure();
            return;
        }

        if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
            return;
        }

        if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            return;
        }

        switch (iApiRequestCode) {
            case 24: // conference configuration

                final ConfigModel items = (ConfigModel) response;
                if (!items.getResponse().isSuccess()) {
                    showModelError(items.getResponse());
                    break;
                }
                // The configuration is saved before the preference is read again. Any image URL
                // the save stores is then picked up on the next line, instead of the empty value
                // seen in onCreate.
                AppUtils.saveConfigData(this, items, true);

                String provided_onboard_image = PrefsUtils.getString(OnBoardActivity.this,
                        "spf_config_data", "onboard_image_url", "");

                if (!StringUtils.isNullOrEmpty(provided_onboard_image)) {
                    Picasso.with(OnBoardActivity.this).load(provided_onboard_image).
                            error(R.drawable.ic_loading).
                            placeholder(R.drawable.ic_loading).into(onboardImage);

                } else {
                    Picasso.with(OnBoardActivity.this).load("null").
                            error(R.drawable.ic_loading).
                            placeholder(R.drawable.ic_loading).into(onboardImage);
                }
                break;
        }
    }
}
