/*
 * Login screen that exchanges a user-entered key for a session. Submit checks that the key is
 * non-empty. requestData(1) then shows progress and queues an ApiRequest through RequestManager,
 * with a body from buildLoginPayload. A success flows into onResponse, which hides the dialog,
 * filters failures, saves the login data and opens the next screen before finishing. The resend
 * control only opens ResendLoginKeyActivity.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.MessageUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.login.LoginModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FFBaseActivity implements View.OnClickListener {
    private String logTag = getClass().getSimpleName();
    EditText keyInput;
    TextView submitButton;
    LoginModel loginModel;
    /**
     * Set as a side effect of buildLoginPayload from stored preferences.
     */
    String channelId;
    private TextView resendKeyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showToolbarWithTitle(false, false, "");
        keyInput = (EditText) findViewById(R.id.et_login_key);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        resendKeyButton = (TextView) findViewById(R.id.tv_resend_login_key);
        resendKeyButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        resendKeyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (StringUtils.isEmpty(keyInput.getText().toString())) {
                    // An empty key shows the login hint instead of sending a request.
                    MessageUtils.showMessage(LoginActivity.this, getResources().getString(R.string.login_hint));
                } else {
                    requestData(1);
                }
                break;
            case R.id.tv_resend_login_key:
                startActivity(new Intent(LoginActivity.this, ResendLoginKeyActivity.class));
                break;
        }
    }
    /**
     * Builds the JSON body from a fixed conference id, the trimmed key and the device type. The
     * push token and channel id are added only when they are stored non-empty in the spf_ua_data
     * preferences. If a put throws, the keys added so far are still returned.
     */
    private String buildLoginPayload(){
        JSONObject loginPayload = new JSONObject();
        try {
            loginPayload.put("conference_id", "56");
            loginPayload.put("key", keyInput.getText().toString().trim());
            loginPayload.put("device_type", "android");
            String token = PrefsUtils.getString(this, "spf_ua_data", "registration_token", "");
            if(!StringUtils.isEmpty(token)) {
                loginPayload.put("device_token", token);
            }
            channelId = PrefsUtils.getString(this, "spf_ua_data", "channel_id", "");
            if(!StringUtils.isEmpty(channelId)) {
                loginPayload.put("ua_apid", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the key names are logged, not their values.
        Log.d(logTag, "loginPayload-->" + loginPayload.names());
        return loginPayload.toString();
    }

    @Override
    public void requestData(final int requestCode) {
        // With no network no progress dialog is opened and no request is queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestCode) {
                case 1:
                    // Request code 1 is the only one handled here, and the same code selects the
                    // branch in onResponse.
                    ApiRequest<LoginModel> apiRequest = new ApiRequest<LoginModel>("https://live.eventapi.example/api/delegate/v7/login",
                            getApiHeaders(), buildLoginPayload(), LoginModel.class,
                            new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(LoginModel response) {
                            // The response is dispatched before the raw body length is logged.
                            onResponse(true, requestCode, response);
                            if (this.networkResponse != null && this.networkResponse.data != null) {
                                final String data = new String(this.networkResponse.data);
                                Log.d(logTag, "response length: " + data.length());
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
        // The checks run in order: a failed String result, then any non-BaseModel result, then a
        // BaseModel whose status is false. Only a status-true model reaches the per-request
        // handling.
        if (pIsSuccessful == false && pResult instanceof String) {
            showRequestFailure();

        } else if (!(pResult instanceof BaseModel)) {
            showRequestFailureAgain();

        } else if ((pResult instanceof BaseModel) && !(((BaseModel) pResult).getStatus())) {
            handleApiError(pResult);
            Log.e(logTag, "ServiceErr->" + ((BaseModel) pResult).getMessage());

        } else {
            switch (pRequestCode) {
                case 1:
                    loginModel = (LoginModel) pResult;
                    // A status-true reply can still carry a failed inner response, which
                    // showModelError reports.
                    if (!loginModel.getResponse().isSuccess()) {
                        showModelError(loginModel.getResponse());
                    } else {
                        AppUtils.saveLoginData(this, loginModel);
                        // The next screen depends on the stored onboarding image URL. An empty
                        // value or any real URL opens OnBoardActivity; only the no-data-found
                        // string opens HomeActivity.
                        String onboardImageUrl = PrefsUtils.getString(this, "spf_config_data", "onboard_image_url", "");
                        if(StringUtils.isEmpty(onboardImageUrl)){
                            startActivity(new Intent(this, OnBoardActivity.class));
                        }
                        else if(onboardImageUrl.equalsIgnoreCase(getString(R.string.no_data_found))){
                            startActivity(new Intent(this, HomeActivity.class));
                        } else{
                            startActivity(new Intent(this, OnBoardActivity.class));
                        }
                        // The activity finishes after starting the next screen, so Back does not
                        // return to login.
                        FFApplication application = (FFApplication) getApplication();
                        application.logUserToCrashlytics();
                        this.finish();
                    }
                    break;
            }
        }
    }
}
