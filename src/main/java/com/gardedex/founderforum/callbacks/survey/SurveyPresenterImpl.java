/*
 * Loads a survey and submits answers for a survey screen. loadSurvey and saveSurvey choose request
 * codes 55 and 56, and request checks connectivity, shows a loading dialog and queues an
 * ApiRequest whose deliverResponse logs the raw body and reports back through onResponse.
 * onResponse hides the dialog and sends failures to the activity. On success it passes the survey
 * data to showSurvey or the save message to showMessage. The save body reaches request through the
 * savePayload field.
 */
package com.gardedex.founderforum.callbacks.survey;

import android.util.Log;
import android.widget.Toast;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.survey.SurveyModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.ToastUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;

public class SurveyPresenterImpl implements ResponseListener, SurveyContract.SurveyPresenter
{
    private FFBaseActivity activity;
    private SurveyContract.SurveyScreen screen;
    private String tag = getClass().getSimpleName();
    /**
     * Request body for code 56; it holds the last value given to saveSurvey and is read only when
     * request(56) builds its ApiRequest.
     */
    private String savePayload;

    /**
     * The presenter registers itself with the screen during construction.
     */
    public SurveyPresenterImpl(FFBaseActivity activity, SurveyContract.SurveyScreen screen)
    {
        this.activity = activity;
        this.screen = screen;
        this.screen.setPresenter(this);
    }

    public void loadSurvey()
    {
        request(55);
    }

    public void saveSurvey(String payload)
    {
        // This value is stored before request(56) because request takes only a code; a direct
        // request(56) sends whatever was stored last, or null if saveSurvey was never called.
        savePayload = payload;
        request(56);
    }

    public void request(int request)
    {
        // Offline it only shows a toast, so neither the dialog nor onResponse is reached.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtils.showToast(activity, activity.getString(R.string.error_internet), Toast.LENGTH_SHORT);
        }
        else
        {
            activity.showLoadingDialog();
            switch (request)
            {
                case 55:
                    // The fetch sends a null body and parses the reply as SurveyModel.
                    RequestManager.addRequest(new ApiRequest<SurveyModel>("https://api.eventhost.example/api/delegate/v7/getSurvey?", activity.getApiHeaders(), null,
                            SurveyModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(SurveyModel surveyModel)
                        {
                            // The raw body is logged only when a network response with data is
                            // present; the parsed model is forwarded regardless.
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response: " + s);
                            }
                            onResponse(true, request, surveyModel);
                        }
                    });
                    break;
                case 56:
                    // The stored payload goes as the body, and the reply is parsed as DummyModel,
                    // which case 56 of onResponse casts back to.
                    RequestManager.addRequest(new ApiRequest<DummyModel>("https://api.eventhost.example/api/delegate/v7/saveSurvey", activity.getApiHeaders(), savePayload,
                            DummyModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(DummyModel model)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response: " + s);
                            }
                            onResponse(true, request, model);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean success, int requestCode, Object object)
    {
        // The dialog is cleared before any branch. A String with success false means request
        // failure; a non-BaseModel, null included, means unknown failure; a BaseModel with status
        // false goes to handleApiError; only a true status reaches the switch.
        activity.hideProgressDialog();
        if (!success && object instanceof String)
        {//String error
            activity.showRequestFailure();
        }
        else if (!(object instanceof BaseModel))
        {//unknown error
            activity.showRequestFailureAgain();
        }
        else if (object instanceof BaseModel && !((BaseModel) object).getStatus())
        {//api error
            activity.handleApiError(object);
        }
        else
        {
            switch (requestCode)
            {
                case 55:
                    SurveyModel surveyModel = (SurveyModel) object;
                    if (surveyModel.getResponse().isSuccess())
                    {
                        // The response message goes in as the status argument of showSurvey.
                        screen.showSurvey(surveyModel.getResponse().getData(), surveyModel.getResponse().getMessage());
                    }
                    else
                        activity.showModelError(surveyModel.getResponse());
                    break;
                case 56:
                    DummyModel dummyModel = (DummyModel) object;
                    // A successful save shows only the server's message, and a reply whose inner
                    // success flag is false goes to showModelError instead.
                    if (dummyModel.getResponse().isSuccess())
                        screen.showMessage(dummyModel.getResponse().getMessage());
                    else
                        activity.showModelError(dummyModel.getResponse());
                    break;
            }
        }
    }
}
