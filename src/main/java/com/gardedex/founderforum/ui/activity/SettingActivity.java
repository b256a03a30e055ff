/*
 * Shows the user's account settings as five toggles and keeps them in step with the spf_user_data
 * preferences and the delegate API. onCreate reads each stored value into its toggle before any
 * listener is attached, so loading the saved state opens no dialog and sends no request.
 * Show-in-list, participation and logout changes go through a Yes/No dialog: Yes sends request 43
 * or 20, or logs out, and No puts the toggle back. requestData sends the request, and onResponse
 * either saves the pending value to preferences and to the matching field or calls revertToggle.
 * Proximity is saved locally at once, and chat sends a request only when switched on.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends FFBaseActivity {

    private ToggleButton showInAttendeeToggle, participationToggle, proximityToggle;
    private ToggleButton chatToggle, logoutToggle;
    private RelativeLayout chatSettingLayout;
    private View chatSettingLine;
    /**
     * Log tag taken from the runtime class's simple name.
     */
    String tag = this.getClass().getSimpleName();
    /**
     * showInList is the value last saved, read from preferences or set by a successful request 43,
     * and is what reverts go back to. showInListChecked is the pending value the user asked for,
     * which buildShowInListPayload sends.
     */
    boolean showInList, showInListChecked;
    // false while a toggle is reset in code, so its listener shows no dialog
    boolean showInListListening = true, participationListening = true, logoutListening = true;
    /**
     * Same pair for participation: participationChecked is pending and sent in request 20, while
     * showParticipationIcon is the saved value.
     */
    boolean participationChecked, logoutChecked, showParticipationIcon;
    /**
     * Holds the parsed response of the latest request 20, 43 or 27; each response overwrites it.
     */
    ConnectDetailModel connectDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showToolbarWithTitle(true, true, "");
        chatSettingLine = findViewById(R.id.line_chat_setting);
        chatSettingLayout = (RelativeLayout) findViewById(R.id.relative_chat_setting);
        showInAttendeeToggle = (ToggleButton) findViewById(R.id.toggle_show_in_attendee);
        participationToggle = (ToggleButton) findViewById(R.id.toggle_participation);
        proximityToggle = (ToggleButton) findViewById(R.id.toggle_ibeacon);
        chatToggle = (ToggleButton) findViewById(R.id.toggle_chat);
        logoutToggle = (ToggleButton) findViewById(R.id.toggle_logout);
        // Logout is not read from preferences and always starts unchecked.
        logoutToggle.setChecked(false);

        // A missing key defaults to true, so participation, show in list and proximity all start
        // on when nothing has been saved yet.
        showParticipationIcon = PrefsUtils.getBoolean(this, "spf_user_data",
                "is_show_participation_icon", true);
        Log.e(tag, "IS_SHOW_PARTICIPATION_ICON => " + showParticipationIcon);
        if (showParticipationIcon) {
            participationToggle.setChecked(true);
        } else {
            participationToggle.setChecked(false);
        }

        showInList = PrefsUtils.getBoolean(this, "spf_user_data",
                "is_show_in_list", true);
        if (showInList) {
            showInAttendeeToggle.setChecked(true);
        } else {
            showInAttendeeToggle.setChecked(false);
        }

        boolean isProxiNotificationEnable = PrefsUtils.getBoolean(this, "spf_user_data",
                "proximity_notification", true);
        Log.e(tag, "PROXIMITY_NOTIFICATION => " + isProxiNotificationEnable);
        if (isProxiNotificationEnable) {
            proximityToggle.setChecked(true);
        } else {
            proximityToggle.setChecked(false);
        }

        // A non-empty stored chat_id means registration already succeeded, so the toggle starts on
        // and its row is hidden. An empty or missing id shows the row with the toggle off.
        String isChatCheck = PrefsUtils.getString(this, "spf_user_data",
                "chat_id", "");
        Log.e(tag, "isChatCheck => " + isChatCheck);
        if (!StringUtils.isNullOrEmpty(isChatCheck)) {
            chatSettingLayout.setVisibility(View.GONE);
            chatToggle.setChecked(true);
            chatSettingLine.setVisibility(View.GONE);
        } else {
            chatSettingLayout.setVisibility(View.VISIBLE);
            chatSettingLine.setVisibility(View.VISIBLE);
            chatToggle.setChecked(false);
        }

        // Either direction records the pending value and asks for confirmation. When the flag is
        // false the change came from a revert, so only the flag is re-armed.
        showInAttendeeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showInListListening) {
                    if (isChecked) {
                        showInListChecked = true;
                        Log.e(tag, "isCurrShowInListSettingChecked => " + isChecked);
                        buildShowInListDialog().show();
                    } else {
                        showInListChecked = false;
                        Log.e(tag, "isCurrShowInListSettingChecked => " + isChecked);
                        buildShowInListDialog().show();
                    }
                }
                // Re-arms the flag after a change made in code, so the next user tap opens the
                // dialog again.
                showInListListening = true;
            }
        });

        participationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (participationListening) {
                    if (isChecked) {
                        participationChecked = true;
                        Log.e(tag, "isCurrPrivacySettingChecked => " + isChecked);
                        buildParticipationDialog().show();
                    } else {
                        participationChecked = false;
                        Log.e(tag, "isCurrPrivacySettingChecked => " + isChecked);
                        buildParticipationDialog().show();
                    }
                }
                participationListening = true;
            }
        });

        // No server call here: the new state goes straight into preferences under
        // proximity_notification.
        proximityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e(tag, "PROXIMITY_NOTIFICATION onCheckedChanged=> " + isChecked);
                proximityToggle.setChecked(isChecked);
                PrefsUtils.putBoolean(SettingActivity.this, "spf_user_data",
                        "proximity_notification", isChecked);
            }
        });

        chatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(tag, "mToggleChat -- onCheckedChanged--->" + isChecked);
                if (isChecked) {
                    // Only the switch to on registers. Turning it off sends nothing, and every
                    // failure path in onResponse turns it back off.
                    requestData(27);
                }
            }
        });

        // Same guarded pattern as the other toggles. The dialog's Yes logs out whatever the
        // toggle's new state is.
        logoutToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (logoutListening) {
                    if (isChecked) {
                        logoutChecked = true;
                        Log.e(tag, "isCurrLogoutSettingChecked => " + isChecked);
                        buildLogoutDialog().show();
                    } else {
                        logoutChecked = false;
                        Log.e(tag, "isCurrLogoutSettingChecked => " + isChecked);
                        buildLogoutDialog().show();
                    }
                }
                logoutListening = true;
            }
        });
    }

    /**
     * The dialog is not cancelable, so the back button cannot dismiss it and leave the toggle at
     * an unconfirmed value.
     */
    private AlertDialog buildParticipationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_title));
        builder.setMessage(getResources().getString(R.string.do_you_want_change_privacy))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Without a network, or when the request fails or is refused, the toggle
                        // goes back to showParticipationIcon, the value the preference keeps.
                        requestData(20);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        revertParticipation();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * The flag must be cleared before setChecked, because setChecked fires the listener
     * synchronously. If showParticipationIcon already equals the checked state, no callback fires,
     * so the flag is cleared only when the state changes.
     */
    private void revertParticipation() {
        // Example: saved value true, the user turns the toggle off and taps No. Because false !=
        // true the flag becomes false, and setChecked(true) fires the listener, which skips the
        // dialog and sets the flag back to true.
        participationListening = participationToggle.isChecked() == showParticipationIcon;
        // Reverts to the last value the server confirmed, which onResponse updates only on a
        // successful request 20.
        participationToggle.setChecked(showParticipationIcon);
    }

    private AlertDialog buildShowInListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_title));
        builder.setMessage(getResources().getString(R.string.do_you_want_change_show_in_list))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        requestData(43);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        revertShowInList();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    private void revertShowInList() {
        // Same rule as revertParticipation. After a failed request the toggle still shows the
        // pending value, so it differs from showInList and the flag is cleared. When the two
        // already match, setChecked fires nothing and the flag stays true.
        showInListListening = showInAttendeeToggle.isChecked() == showInList;
        showInAttendeeToggle.setChecked(showInList);
    }

    private AlertDialog buildLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_title));
        builder.setMessage(getResources().getString(R.string.logout_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Logout is handed to AppUtils; requestData is not involved.
                        AppUtils.logout(SettingActivity.this);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        revertLogout();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    private void revertLogout() {
        // The flag is cleared before unchecking, so the callback that follows skips the dialog and
        // re-arms the flag.
        logoutListening = false;
        logoutToggle.setChecked(false);
    }

    /**
     * Body of request 20: conference_id as the string "56", delegate_id from preferences (0 when
     * missing), and show_participation as 1 or 0 from participationChecked. For example, turning
     * the toggle off for delegate 12 sends delegate_id 12 and show_participation 0. The catch only
     * logs, so the body is returned as built so far.
     */
    private String buildParticipationPayload() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("conference_id", "56");
            jsonBody.put("delegate_id", PrefsUtils.getInt(this, "spf_user_data",
                    "spk_delegate_id", 0));
            if (participationChecked) {
                jsonBody.put("show_participation", 1);
            } else {
                jsonBody.put("show_participation", 0);
            }

            Log.d(tag, "delegateDetailPayload -- reuqest api data-->>" + jsonBody.toString()
                    + "==" + participationChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }

    /**
     * Body of request 43: the same shape, with show_in_list set to 1 or 0 from showInListChecked.
     */
    private String buildShowInListPayload() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("conference_id", "56");
            jsonBody.put("delegate_id", PrefsUtils.getInt(this, "spf_user_data",
                    "spk_delegate_id", 0));

            if (showInListChecked) {
                jsonBody.put("show_in_list", 1);
            } else {
                jsonBody.put("show_in_list", 0);
            }

            Log.d(tag, "showInListPayload -- reuqest api data-->>" + jsonBody.toString()
                    + "==" + showInListChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }

    /**
     * Body of request 27: only the conference and delegate ids, because registration carries no
     * on/off value.
     */
    private String buildChatRegisterPayload() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("conference_id", "56");
            jsonBody.put("delegate_id", PrefsUtils.getInt(this, "spf_user_data",
                    "spk_delegate_id", 0));

            Log.d(tag, "registerChatUserPayload -- reuqest api data-->>"
                    + jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }

    /**
     * Puts back the toggle of a request that was not sent or not saved: participation (20) and
     * show in list (43) to the value last saved, chat (27) to off.
     */
    private void revertToggle(int requestId) {
        if (requestId == 20) {
            revertParticipation();
        } else if (requestId == 43) {
            revertShowInList();
        } else {
            chatToggle.setChecked(false);
        }
    }

    @Override
    public void requestData(final int requestId) {
        // With no network no request is sent, and the toggle that triggered the call goes back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            revertToggle(requestId);
        } else {
            showProgressDialog(getResources().getString(R.string.loading));
            // Requests 20 and 43 go to the same editProfile endpoint and differ only in their
            // payload. Each onSuccess hands the parsed model to onResponse with the same
            // requestId.
            switch (requestId) {
                case 27: // register chat user
                    ApiRequest<ConnectDetailModel> chatUserApi = new ApiRequest<ConnectDetailModel>("https://events-api.example/api/delegate/v7/registerChatUser",
                            getApiHeaders(), buildChatRegisterPayload(), ConnectDetailModel.class,
                            new VolleyErrorListener(this,
                                    requestId)) {
                        @Override
                        protected void onSuccess(ConnectDetailModel response) {
                            // the raw body carries the chat credentials, so it is not logged
                            onResponse(false, requestId, response);
                        }
                    };
                    RequestManager.addRequest(chatUserApi);
                    break;

                case 20: // edit profile: show participation
                    ApiRequest<ConnectDetailModel> participationApi = new ApiRequest<ConnectDetailModel>("https://events-api.example/api/delegate/v7/editProfile",
                            getApiHeaders(), buildParticipationPayload(), ConnectDetailModel.class,
                            new VolleyErrorListener(this,
                                    requestId)) {
                        @Override
                        protected void onSuccess(ConnectDetailModel response) {
                            // The raw body is logged only when both the network response and its
                            // data are present.
                            if (this.networkResponse != null && this.networkResponse.data != null) {
                                String rawData = new String(this.networkResponse.data);
                                Log.d(tag, "response- " + rawData);
                            }

                            onResponse(false, requestId, response);
                        }
                    };
                    RequestManager.addRequest(participationApi);
                    break;

                case 43: // edit profile: show in list
                    ApiRequest<ConnectDetailModel> showInListApi = new ApiRequest<ConnectDetailModel>("https://events-api.example/api/delegate/v7/editProfile",
                            getApiHeaders(), buildShowInListPayload(), ConnectDetailModel.class,
                            new VolleyErrorListener(this,
                                    requestId)) {
                        @Override
                        protected void onSuccess(ConnectDetailModel response) {
                            if (this.networkResponse != null && this.networkResponse.data != null) {
                                String rawData = new String(this.networkResponse.data);
                                Log.d(tag, "response- " + rawData);
                            }

                            onResponse(false, requestId, response);
                        }
                    };
                    RequestManager.addRequest(showInListApi);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestId, Object response) {
        hideProgressDialog();
        // Every failure branch puts back the toggle of the request that failed. For request 27 this
        // fires the chat listener with false, which sends nothing.
        if (!isSuccess && response instanceof String) {
            // onSuccess in this class passes isSuccess false, so a parsed model skips this branch
            // by its type. Only a String response is treated as a transport failure here.
            showRequestFailure();
            revertToggle(requestId);
        } else if (!(response instanceof BaseModel)) {
            // Any object that is not a BaseModel lands here, including null.
            showRequestFailureAgain();
            revertToggle(requestId);
        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            // The BaseModel status is false: the API error is shown and the toggle reverted.
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            revertToggle(requestId);
        } else {
            // From here the response is a BaseModel with status true. Each case still checks the
            // inner response's own success flag.
            switch (requestId) {
                case 20:
                    connectDetail = (ConnectDetailModel) response;
                    // When the server reports no success, the toggle goes back to the stored value.
                    if (!connectDetail.getResponse().isSuccess()) {
                        showModelError(connectDetail.getResponse());
                        revertToggle(requestId);
                    } else {
                        // Writing both the preference and the field makes the new value the one
                        // later reverts return to and the one the next onCreate reads.
                        PrefsUtils.putBoolean(SettingActivity.this, "spf_user_data",
                                "is_show_participation_icon", participationChecked);
                        showParticipationIcon = participationChecked;
                    }
                    break;

                case 43:
                    connectDetail = (ConnectDetailModel) response;
                    if (!connectDetail.getResponse().isSuccess()) {
                        showModelError(connectDetail.getResponse());
                        revertToggle(requestId);
                    } else {
                        // On success the pending value becomes the saved value, both in
                        // preferences and in showInList.
                        PrefsUtils.putBoolean(SettingActivity.this, "spf_user_data",
                                "is_show_in_list", showInListChecked);
                        showInList = showInListChecked;
                    }
                    break;

                case 27:
                    connectDetail = (ConnectDetailModel) response;
                    if (!connectDetail.getResponse().isSuccess()) {
                        showModelError(connectDetail.getResponse());
                        revertToggle(requestId);
                    } else {
                        // Stores the chat id, login and password as strings. The non-empty chat_id
                        // is what onCreate later checks to start with the toggle on and the row
                        // hidden.
                        PrefsUtils.putString(SettingActivity.this, "spf_user_data",
                                "chat_id", String.valueOf(connectDetail.getResponse().getChatDetail().getChatId()));
                        PrefsUtils.putString(SettingActivity.this, "spf_user_data",
                                "chat_login", String.valueOf(connectDetail.getResponse().getChatDetail().getChatLogin()));
                        PrefsUtils.putString(SettingActivity.this, "spf_user_data",
                                "chat_password", String.valueOf(connectDetail.getResponse().getChatDetail().getChatPassword()));
                        // Hides the row here too, matching what onCreate does when a chat_id is
                        // already stored.
                        chatSettingLayout.setVisibility(View.GONE);
                        chatSettingLine.setVisibility(View.GONE);
                        showMessageDialog(connectDetail.getResponse().getMessage());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
