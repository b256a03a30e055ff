/*
 * Loads the fields of a recommendation form and saves a filled form, reporting results to a
 * RecommendationsView. loadRecommendationForm uses request id 53. saveRecommendation stores the
 * caller's JSON string and uses id 54, whose request sends that string unchanged as its body.
 * fetchData checks connectivity, shows the loading dialog, builds and queues a typed ApiRequest,
 * and its onSuccess routes the parsed model to onResponse. onResponse filters failures before
 * branching on the id.
 */
package com.gardedex.founderforum.recommendations;

import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.recommendations.RecommendationsModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class RecommendationFormPresenter
        implements ResponseListener, RecommendationsContract.RecommendationsPresenter
{
    private String tag = getClass().getSimpleName();
    private RecommendationsContract.RecommendationsView view;
    private FFBaseActivity activity;
    /**
     * Body for the save request, kept exactly as the caller passed it.
     */
    private String recommendationPayload;

    public RecommendationFormPresenter(FFBaseActivity activity,
            RecommendationsContract.RecommendationsView view)
    {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadRecommendationForm()
    {
        fetchData(53);
    }

    public void saveRecommendation(String payload)
    {
        // Stored first because the save request takes its body from this field when fetchData
        // builds it.
        recommendationPayload = payload;
        fetchData(54);
    }

    public void fetchData(final int requestId)
    {
        // Offline, only the error dialog is shown and nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            activity.showErrorDialog(R.string.error_internet);
        }
        else
        {
            activity.showLoadingDialog();

            // Stays null for ids other than 53 and 54, so nothing is queued.
            ApiRequest request = null;
            switch (requestId)
            {
                // load recommendation form
                case 53:
                    // The form request sends a null body and parses the reply into
                    // RecommendationsModel.
                    request = new ApiRequest<RecommendationsModel>(
                            "https://api.example/api/delegate/v7/getRecommendationForm?",
                            activity.getApiHeaders(), null, RecommendationsModel.class,
                            new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(RecommendationsModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response: " + apiResponse);
                            }
                            RecommendationFormPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

                // save recommendation
                case 54:
                    // The save reply is parsed as DummyModel, which onResponse reads only for its
                    // success flag and message.
                    request = new ApiRequest<DummyModel>(
                            "https://api.example/api/delegate/v7/saveRecommendation",
                            activity.getApiHeaders(), recommendationPayload,
                            DummyModel.class, new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(DummyModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response: " + apiResponse);
                            }
                            RecommendationFormPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

                default:
                    break;
            }

            if (request != null)
            {
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Checks run in order: a failed call with a String, a non-BaseModel, then a BaseModel whose
     * status is false. Each shows its message and returns, and the progress dialog is hidden first
     * in every case.
     */
    @Override public void onResponse(boolean success, int requestId, Object obj)
    {
        activity.hideProgressDialog();
        if (!success && obj instanceof String)
        {
            activity.showRequestFailure();
            return;
        }

        if (!(obj instanceof BaseModel))
        {
            activity.showRequestFailureAgain();
            return;
        }

        if (obj instanceof BaseModel && !((BaseModel) obj).getStatus())
        {
            activity.handleApiError(obj);
            return;
        }
        switch (requestId)
        {
            // On success the view gets the field list and the server message together.
            case 53:
                RecommendationsModel recommendationsModel = (RecommendationsModel) obj;
                if (recommendationsModel.getResponse().isSuccess())
                    view.showRecommendations(recommendationsModel.getResponse().getData(),recommendationsModel.getResponse().getMessage());
                else
                {
                    activity.showModelError(recommendationsModel.getResponse());
                }
                break;

            // On success the server message is shown in a dialog before the view is told the
            // recommendation was saved.
            case 54:
                DummyModel saveRecommendationResponse = (DummyModel) obj;
                if (saveRecommendationResponse.getResponse().isSuccess())
                {
                    activity.showMessageDialog(saveRecommendationResponse.getResponse().getMessage());
                    view.showRecommendationSaved();
                }
                else
                    activity.showModelError(saveRecommendationResponse.getResponse());
                break;
        }
    }

}
