/*
 * Drives login, registration, one-time codes, mobile verification, password reset and login key
 * resend against the delegate API. Each flow has an integer request code. sendRequest picks the
 * endpoint, body and response model for that code, and onResponse later picks the listener
 * callback for the same code. Bodies come from fields read when the request is built, so those
 * fields must hold their values before sendRequest runs. All responses pass through onResponse,
 * which hides the progress dialog and filters out failures before any callback.
 */
package com.gardedex.founderforum.login;

import android.content.DialogInterface;
import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.login.LoginModel;
import com.gardedex.founderforum.models.otp.OTPModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements ResponseListener, LoginContract.Presenter {

    private String logTag = getClass().getSimpleName();
    private FFBaseActivity activity;
    private LoginContract.LoginListener listener;
    /**
     * Inputs read when a request body is built. Nothing here clears them after a request, so a
     * later request reuses whatever values are still held.
     */
    private String loginPayload, registrationPayload, otp, resetOtp;
    private String otpEmail, forgotPasswordEmail, newPassword;
    /**
     * Set together by resendLoginKey and read only by buildResendLoginKeyPayload.
     */
    private String loginEmail, userType;

    public LoginPresenter(FFBaseActivity activity, LoginContract.LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    /**
     * Stores both values before sending code 74, because the payload builder reads these fields
     * instead of taking arguments.
     */
    public void resendLoginKey(String email, String userType) {
        this.loginEmail = email;
        this.userType = userType;
        sendRequest(74);
    }

    /**
     * Builds the body shared by codes 3 and 70. In Android's org.json, put with a null value
     * removes the key, so a null otpEmail sends no email field rather than a JSON null. The catch
     * only prints the trace, and whatever was already added is still returned.
     */
    private String buildOtpPayload() {
        JSONObject otpPayload = new JSONObject();
        try {
            otpPayload.put("email", otpEmail);
            // conference_id and type go out as JSON strings, not numbers; for example
            // {"email":...,"conference_id":"56","type":"4"}.
            otpPayload.put("conference_id", "56");
            otpPayload.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "getOtpPayload --> " + otpPayload.toString());
        return otpPayload.toString();
    }

    /**
     * Builds the code 74 body from the userType and loginEmail that resendLoginKey has just
     * stored.
     */
    private String buildResendLoginKeyPayload() {
        JSONObject loginKeyPayload = new JSONObject();
        try {
            loginKeyPayload.put("conference_id", "56");
            loginKeyPayload.put("user_type", userType);
            loginKeyPayload.put("email", loginEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "getOtpPayload --> " + loginKeyPayload.toString());
        return loginKeyPayload.toString();
    }

    /**
     * Builds the code 71 body from otp and the same otpEmail field that the one-time code request
     * uses.
     */
    private String buildMobileVerificationPayload() {
        JSONObject mobileVerificationPayload = new JSONObject();
        try {
            mobileVerificationPayload.put("email", otpEmail);
            mobileVerificationPayload.put("conference_id", "56");
            mobileVerificationPayload.put("otp", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the payload holds the one-time code, so only its creation is logged
        Log.d(logTag, "getMobileVerificationPayload --> built");
        return mobileVerificationPayload.toString();
    }

    /**
     * Builds the code 72 body. It differs from the one-time code body only in reading
     * forgotPasswordEmail and sending type "3" instead of "4".
     */
    private String buildForgotPasswordPayload() {
        JSONObject forgotPasswordPayload = new JSONObject();
        try {
            forgotPasswordPayload.put("email", forgotPasswordEmail);
            forgotPasswordPayload.put("conference_id", "56");
            forgotPasswordPayload.put("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "getForgotPassPayload --> " + forgotPasswordPayload.toString());
        return forgotPasswordPayload.toString();
    }

    /**
     * Builds the code 73 body, reusing forgotPasswordEmail from the code 72 step together with
     * newPassword and resetOtp.
     */
    private String buildResetPasswordPayload() {
        JSONObject resetPassPayload = new JSONObject();
        try {
            resetPassPayload.put("email", forgotPasswordEmail);
            resetPassPayload.put("conference_id", "56");
            resetPassPayload.put("new_password", newPassword);
            resetPassPayload.put("otp", resetOtp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the payload holds the new password and one-time code, so only its creation is logged
        Log.d(logTag, "getResetPassPayload --> built");
        return resetPassPayload.toString();
    }

    /**
     * requestCode is final because every anonymous request subclass reads it in onSuccess to route
     * the parsed model back to onResponse under the same code. With no network, only the error
     * dialog is shown and no request is queued.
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
            case 1:
                url = "https://live.events-host.example/api/delegate/v7/login";
                // Login sends the stored loginPayload string unchanged and parses the reply as
                // LoginModel.
                request = new ApiRequest<LoginModel>(url, activity.getApiHeaders(), loginPayload, LoginModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(LoginModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 5:
                url = "https://live.events-host.example/api/delegate/v7/registration";
                // Registration also parses into LoginModel, so onResponse treats a successful
                // registration the same way as a login.
                request = new ApiRequest<LoginModel>(url, activity.getApiHeaders(), registrationPayload, LoginModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(LoginModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 3:
                // Code 3 sends the same body as 70; only the listener callback differs.
                url = "https://live.events-host.example/api/delegate/v7/generateOTP";
                request = new ApiRequest<OTPModel>(url, activity.getApiHeaders(), buildOtpPayload(), OTPModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(OTPModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 71:
                url = "https://live.events-host.example/api/delegate/v7/mobileVerification";
                // For DummyModel replies, onResponse reads only the nested success flag and, for
                // codes 73 and 74, the nested message.
                request = new ApiRequest<DummyModel>(url, activity.getApiHeaders(), buildMobileVerificationPayload(), DummyModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(DummyModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 72:
                url = "https://live.events-host.example/api/delegate/v7/generateOTP";
                // Same endpoint and model as codes 3 and 70; only the forgot-password body sets
                // this call apart on the wire.
                request = new ApiRequest<OTPModel>(url, activity.getApiHeaders(), buildForgotPasswordPayload(), OTPModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(OTPModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 73:
                url = "https://live.events-host.example/api/delegate/v7/resetPassword";
                // Sends the new password and code. On success, onResponse shows the server's
                // message before notifying the listener.
                request = new ApiRequest<DummyModel>(url, activity.getApiHeaders(), buildResetPasswordPayload(), DummyModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(DummyModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 70:
                url = "https://live.events-host.example/api/delegate/v7/generateOTP";
                request = new ApiRequest<OTPModel>(url, activity.getApiHeaders(), buildOtpPayload(), OTPModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(OTPModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 74:
                url = "https://live.events-host.example/api/delegate/v7/resendLoginKey";
                // The body is built from the fields that resendLoginKey set just before this call.
                request = new ApiRequest<DummyModel>(url, activity.getApiHeaders(), buildResendLoginKeyPayload(), DummyModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void onSuccess(DummyModel response) {
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String responseBody = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + responseBody);
                        }
                        LoginPresenter.this.onResponse(true, requestCode, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
        }
    }

    /**
     * Hides the progress dialog, then filters. A failed call with a String goes to
     * showRequestFailure, any other non-BaseModel value (null included) to
     * showRequestFailureAgain, and status false to handleApiError plus an error log of the
     * message. Only then is the code matched; for example, code 72 with status true and a failed
     * nested response calls showModelError and never calls onForgotPasswordOtpSent.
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
            Log.e(logTag, "ServiceErr->" + ((BaseModel) dataObject).getMessage());
        } else {
            switch (requestCode) {
                case 1:
                    // Login and registration both save the model through AppUtils before
                    // notifying, so the saved data is in place when onLoginSuccess runs.
                    LoginModel loginModel = (LoginModel) dataObject;
                    if (!loginModel.getResponse().isSuccess()) {
                        activity.showModelError(loginModel.getResponse());
                    } else {
                        AppUtils.saveLoginData(activity, loginModel);
                        listener.onLoginSuccess();
                    }
                    break;
                case 5:
                    LoginModel registerModel = (LoginModel) dataObject;
                    if (!registerModel.getResponse().isSuccess()) {
                        activity.showModelError(registerModel.getResponse());
                    } else {
                        AppUtils.saveLoginData(activity, registerModel);
                        listener.onLoginSuccess();
                    }
                    break;
                // Codes 3 and 70 parse the same OTPModel from the same body but report through
                // different callbacks, onOtpGenerated and onOtpResent.
                case 3:
                    OTPModel otpModel = (OTPModel) dataObject;
                    if (!otpModel.getResponse().isSuccess()) {
                        activity.showModelError(otpModel.getResponse());
                    } else {
                        listener.onOtpGenerated();
                    }
                    break;
                case 71:
                    DummyModel mobileVerificationModel = (DummyModel) dataObject;
                    if (!mobileVerificationModel.getResponse().isSuccess()) {
                        activity.showModelError(mobileVerificationModel.getResponse());
                    } else {
                        listener.onMobileVerified();
                    }
                    break;
                case 72:
                    OTPModel forgotPasswordOtpModel = (OTPModel) dataObject;
                    if (!forgotPasswordOtpModel.getResponse().isSuccess()) {
                        activity.showModelError(forgotPasswordOtpModel.getResponse());
                    } else {
                        listener.onForgotPasswordOtpSent();
                    }
                    break;
                case 73:
                    DummyModel resetPasswordModel = (DummyModel) dataObject;
                    if (!resetPasswordModel.getResponse().isSuccess()) {
                        activity.showModelError(resetPasswordModel.getResponse());
                    } else {
                        // The server message dialog is shown first and the listener is told
                        // afterwards; both happen only on success.
                        activity.showMessageDialog(resetPasswordModel.getResponse().getMessage());
                        listener.onPasswordReset();
                    }
                    break;
                case 70:
                    OTPModel resendOtpModel = (OTPModel) dataObject;
                    if (!resendOtpModel.getResponse().isSuccess()) {
                        activity.showModelError(resendOtpModel.getResponse());
                    } else {
                        listener.onOtpResent();
                    }
                    break;
                case 74:
                    DummyModel dummyModel = (DummyModel) dataObject;
                    if (!dummyModel.getResponse().isSuccess()) {
                        activity.showModelError(dummyModel.getResponse());
                    } else {
                        // On success the activity closes only when the user taps the dialog
                        // button, not when the response arrives.
                        AppUtils.showOkDialog(activity, dummyModel.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                activity.finish();
                            }
                        });
                    }
                    break;
            }
        }
    }
}
