/*
 * Splash screen that plays an animated logo and switches Bluetooth on. After a fixed delay it
 * requests the conference configuration and then routes to the login or home screen. The parsed
 * reply reaches onResponse through deliverResponse. If there is no network, requestData goes
 * straight to navigateNext(false). navigateNext re-reads the stored API token: with a token it
 * always opens home, without one it opens login only after a successful configuration load. Error
 * dialogs appear only when the token captured at startup is empty.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.BluetoothToggler;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class SplashActivity extends FFBaseActivity {

    private String tag = getClass().getSimpleName();
    ImageView logoView;
    /**
     * Read once in onCreate and only used to decide whether error dialogs are shown. navigateNext
     * reads the preference again instead of using this field.
     */
    String apiToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        logoView = (ImageView) findViewById(R.id.img_splash);

        // GlideDrawableImageViewTarget is used so that an animated raw resource plays in the image
        // view instead of showing a single frame.
        Glide.with(SplashActivity.this)
                .load(R.raw.neon_ff)
                .into(new GlideDrawableImageViewTarget(logoView));

        BluetoothToggler.setBluetoothEnabled(true);
        apiToken = PrefsUtils.getString(this, "spf_user_data", "spk_api_token", "");

        // The configuration request starts 4000 ms after onCreate, which keeps the logo on screen
        // during that time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
               requestData(24);
            }
        }, 4000);
    }

    /**
     * The launch intent's push fields and a from_splash marker are forwarded to the next screen. A
     * missing push extra is forwarded as null. If there is no stored token and apiResponse is
     * false, no activity is started and the splash stays open.
     */
    private void navigateNext(boolean apiResponse) {
        Bundle extras = new Bundle();
        extras.putString("push_notification", getIntent().getStringExtra("push_notification"));
        extras.putString("push_msg", getIntent().getStringExtra("push_msg"));
        extras.putBoolean("from_splash", true);

        if (StringUtils.isNullOrEmpty(PrefsUtils.getString(this, "spf_user_data", "spk_api_token", ""))) {
            if (apiResponse) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void requestData(int taskId) {
        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
            switch (taskId) {
                case 24:
                    // The number 56 and the string resource are combined into the query string
                    // appended to the configuration URL.
                    String apiEndPoint = getString(R.string.api_config_conf,
                            Integer.parseInt("56"));

                    ApiRequest<ConfigModel> apiRequest = new ApiRequest<ConfigModel>
                            ("https://events.example/api/delegate/v7/conferenceConfiguration?"+apiEndPoint, getApiHeaders(), null,
                                    ConfigModel.class,
                                    new VolleyErrorListener(this, taskId)) {

                        @Override
                        protected void deliverResponse(ConfigModel wrapper) {

                            // The raw body is logged only when the network layer kept the response
                            // bytes. The parsed wrapper is delivered whether or not this happens.
                            if (networkResponse != null && networkResponse.data != null) {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "CONF_CONFIGURATION - response: " + apiResponse);
                            }

                            SplashActivity.this.onResponse(true, taskId, wrapper);
                        }
                    };
                    RequestManager.addRequest(apiRequest);
                    break;

            }
        } else {
            // Offline: a user with a stored token goes home silently, while a user without one
            // sees the alert and stays on the splash.
            if (StringUtils.isNullOrEmpty(apiToken))
                showAlert(getResources().getString(R.string.alert_title), getResources()
                        .getString(R.string.error_internet));

            hideProgressDialog();
            navigateNext(false);
        }
    }

    @Override
    public void onResponse(boolean success, int taskId, Object response) {
        // Checks run in this order: failed request with a text reason, reply that is not a
        // BaseModel (including null), status false, response flagged unsuccessful, and finally
        // success. Only the success path calls navigateNext(true).
        hideProgressDialog();

        if (!success && response instanceof String) {
            if (StringUtils.isNullOrEmpty(apiToken))
                showRequestFailure();

            navigateNext(false);
        } else if (!(response instanceof BaseModel)) {
            if (StringUtils.isNullOrEmpty(apiToken))
                showRequestFailureAgain();

            navigateNext(false);
        } else if (response instanceof BaseModel) {
            if (!((BaseModel) response).getStatus()) {
                if (StringUtils.isNullOrEmpty(apiToken))
                    handleApiError(response);

                navigateNext(false);
                Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            } else
                switch (taskId) {
                    case 24:
                        ConfigModel configModel = (ConfigModel) response;
                        if (!configModel.getResponse().isSuccess()) {

                            if (StringUtils.isNullOrEmpty(apiToken))
                                showModelError(configModel.getResponse());

                            navigateNext(false);
                            return;
                        }
                        // The configuration is saved before navigating, so the next screen starts
                        // after the save call has returned.
                        AppUtils.saveConfigData(this, configModel, false);
                        navigateNext(true);
                        break;
                }
        }

    }

    /**
     * Stays null until showProgressDialog runs, which is why hideProgressDialog checks for null.
     */
    ProgressDialog loadingDialog;

    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is not displayed. The dialog's content is replaced by a custom layout
        // holding an animated image.
        loadingDialog = ProgressDialog
                .show(this, null, null /* message */, true, false);
        loadingDialog.setContentView(R.layout.dialog_progress_webview);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView progressBar = (ImageView) loadingDialog.findViewById(R.id.progressBar1);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
        // Sets one animation cycle of the spinner image to 1000 ms, whatever duration the resource
        // file defines.
        anim.setDuration(1000/*ms*/);
        progressBar.setAnimation(anim);
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
