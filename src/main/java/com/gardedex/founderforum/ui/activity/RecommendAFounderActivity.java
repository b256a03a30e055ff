/*
 * Collects a founder recommendation (name, company, job role, website, other info) and posts it as
 * JSON to a fixed API endpoint. Submitting runs validateInput, then requestData builds the payload
 * and queues the request, and onResponse sorts the reply into transport failure, wrong type, API
 * error, or success. On success the server's message is shown, and its OK button closes the
 * screen.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.rising_star_vote.RisingStarVoteModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAFounderActivity extends FFBaseActivity implements View.OnClickListener {

    /**
     * Only name and company are required; the other three are always sent, as empty strings when
     * left blank.
     */
    EditText nameEdit, companyEdit, jobRoleEdit, websiteEdit, otherInfoEdit;
    TextView submitButton;
    private String tag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_a_founder);
        showToolbarWithTitle(true, true, "");

        nameEdit = (EditText) findViewById(R.id.et_name);
        companyEdit = (EditText) findViewById(R.id.et_company);
        jobRoleEdit = (EditText) findViewById(R.id.et_job_role);
        websiteEdit = (EditText) findViewById(R.id.et_website);
        otherInfoEdit = (EditText) findViewById(R.id.et_other_info);
        submitButton = (TextView) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateInput()) {
                    // 46 is this screen's only request id; requestData and onResponse switch on
                    // it, so all three must stay in step.
                    requestData(46);
                }
                break;
        }
    }

    /**
     * Checks name, then company, and shows the error for the first empty one, so a screen missing
     * both only reports the name.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showErrorDialog(R.string.enter_name);
        } else if (StringUtils.isEmpty(companyEdit.getText().toString().trim())) {
            showErrorDialog(R.string.enter_company);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Each value is trimmed before it goes into the JSON body; a put failure is only printed, and
     * the partly built object is still returned.
     */
    private String buildRecommendPayload() {
        JSONObject recommendJson = new JSONObject();
        try {
            recommendJson.put("name", nameEdit.getText().toString().trim());
            recommendJson.put("company", companyEdit.getText().toString().trim());
            recommendJson.put("job_role", jobRoleEdit.getText().toString().trim());
            recommendJson.put("website", websiteEdit.getText().toString().trim());
            recommendJson.put("other_info", otherInfoEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "recommendFounderPayload-->" + recommendJson.toString());
        return recommendJson.toString();
    }


    @Override
    public void requestData(final int requestId) {
        // Without a network connection, only an alert is shown: no progress dialog opens and no
        // request is queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestId) {
                case 46:
                    // The anonymous subclass hooks deliverResponse so that a successful parse goes
                    // through onResponse with status true; failures are handled by the
                    // VolleyErrorListener built with the same requestId.
                    RequestManager.addRequest(new ApiRequest<RisingStarVoteModel>("https://live.events-app.example/api/delegate/v7/founderRecommendation", getApiHeaders(),
                            buildRecommendPayload(), RisingStarVoteModel.class,
                            new VolleyErrorListener(RecommendAFounderActivity.this, requestId)) {
                        @Override
                        protected void deliverResponse(RisingStarVoteModel response) {
                            // The raw body is logged only when the network response and its data
                            // are present; the parsed model is passed on either way.
                            if (networkResponse != null && networkResponse.data != null) {
                                String responsString = new String(networkResponse.data);
                                Log.d(tag, "response: " + responsString);

                            }
                            onResponse(true, requestId, response);
                        }
                    });

                    break;
            }

        }
    }

    @Override
    public void onResponse(boolean status, int serviceId, Object response) {
        // Every outcome, including transport failure, first closes the progress dialog opened in
        // requestData.
        hideProgressDialog();
        // Checked in order: a failed status with a String payload, then any payload that is not a
        // BaseModel, then a BaseModel whose status is false. Only a BaseModel with status true
        // reaches the switch.
        if (!status && (response instanceof String)) {
            showRequestFailure();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
        } else {
            switch (serviceId) {
                case 46:
                    RisingStarVoteModel recommendFounderModel = (RisingStarVoteModel) response;
                    // A true top-level status can still carry an unsuccessful inner response,
                    // which is shown as an error and leaves the screen open.
                    if (!recommendFounderModel.getResponse().isSuccess()) {
                        showModelError(recommendFounderModel.getResponse());
                    } else {
                        AppUtils.showOkDialog(this, recommendFounderModel.getResponse().getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RecommendAFounderActivity.this.finish();
                                    }
                                });
                    }
                    break;
            }
        }
    }


}
