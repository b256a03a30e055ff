/*
 * Fetches document data for a screen over HTTP and hands the parsed results back to it. loadPage
 * and loadSession each pick a request code, and request checks connectivity, shows a loading
 * dialog and queues an ApiRequest whose deliverResponse logs the raw body and calls onResponse
 * with that same code. onResponse hides the dialog and sends transport, unknown and API-level
 * failures to the activity. Only after those checks does it route code 59 to showSession and code
 * 60 to showDocuments. The paging offset and limit pass from loadPage to request through fields.
 */
package com.gardedex.founderforum.callbacks.documentpresenter;

import android.util.Log;
import android.widget.Toast;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.callbacks.document.DocumentContract;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.view_abstract.ViewAbstractModel;
import com.gardedex.founderforum.models.view_abstract_session.ViewAbstractForSessionModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.ToastUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;

public class DocumentPresenterImpl implements ResponseListener, DocumentContract.DocumentPresenter
{
    private FFBaseActivity activity;
    private DocumentContract.DocumentScreen screen;
    private String tag = getClass().getSimpleName();
    /**
     * Paging values written by loadPage and read by request when it builds the code 59 query; both
     * start at zero, so calling request(59) before any loadPage formats the query with 0 and 0.
     */
    private int offset = 0, limit = 0;
    private int total = 0;

    /**
     * The presenter registers itself with the screen here, so the screen holds it as soon as
     * construction returns.
     */
    public DocumentPresenterImpl(FFBaseActivity activity, DocumentContract.DocumentScreen screen)
    {
        this.activity = activity;
        this.screen = screen;
        this.screen.setPresenter(this);
    }

    public void loadPage(int offset, int limit)
    {
        // The fields must be set before request(59) runs, because that case reads them instead of
        // taking arguments; loadPage(20, 10) formats the api_get_documents string resource with 20
        // and 10.
        this.offset = offset;
        this.limit = limit;
        request(59);
    }

    public void loadSession()
    {
        request(60);
    }

    public void request(final int request)
    {
        // With no network it only shows a toast and returns, so no dialog appears and onResponse
        // is not reached from this call.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtils.showToast(activity, activity.getString(R.string.error_internet), Toast.LENGTH_SHORT);
        }
        else
        {
            // The dialog is shown before the switch, so a code other than 59 or 60 shows it and
            // queues nothing.
            activity.showLoadingDialog();
            switch (request)
            {
                case 59:
                    String documentsQuery = activity.getString(R.string.api_get_documents, offset, limit);
                    Log.e(tag, "getData: document url=>" + "https://api.eventhost.example/api/delegate/v7/getDocuments?" + documentsQuery);
                    // The error listener gets this presenter and the same code as the success
                    // path, so both outcomes carry one request code.
                    RequestManager.addRequest(new ApiRequest<ViewAbstractForSessionModel>("https://api.eventhost.example/api/delegate/v7/getDocuments?" + documentsQuery, activity.getApiHeaders(),
                            null, ViewAbstractForSessionModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(ViewAbstractForSessionModel response)
                        {
                            // networkResponse may be absent, so the raw body is logged only when
                            // it and its data both exist; the parsed model is forwarded either
                            // way.
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response: " + s);
                            }
                            onResponse(true, request, response);
                        }
                    });
                    break;
                case 60:
                    // Unlike code 59, no paging query is appended here, and the body is parsed as
                    // ViewAbstractModel, which case 60 of onResponse casts back to.
                    RequestManager.addRequest(new ApiRequest<ViewAbstractModel>("https://api.eventhost.example/api/delegate/v7/getDocuments?", activity.getApiHeaders(), null,
                            ViewAbstractModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(ViewAbstractModel documentsModel)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response: " + s);
                            }
                            onResponse(true, request, documentsModel);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean success, int requestCode, Object object)
    {
        // The dialog is hidden first so that every outcome clears it. The checks run in order: a
        // String with success false is a transport failure; anything else that is not a BaseModel,
        // null included, is treated as unknown; a BaseModel whose status is false goes to
        // handleApiError. Only then is the request code consulted.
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
                case 59:
                    // Each case casts to the model type its request was built with, then checks
                    // the response's own success flag as a second check before it touches the
                    // screen.
                    ViewAbstractForSessionModel sessionModel = (ViewAbstractForSessionModel) object;
                    if (sessionModel.getResponse().isSuccess())
                    {
                        screen.showSession(sessionModel.getResponse());
                    }
                    else
                        activity.showModelError(sessionModel.getResponse());
                    break;
                case 60:
                    ViewAbstractModel documentsModel = (ViewAbstractModel) object;
                    if (documentsModel.getResponse().isSuccess())
                    {
                        // The response message is passed in the next_url position of
                        // showDocuments.
                        screen.showDocuments(documentsModel.getResponse().getData(), documentsModel.getResponse().getMessage());
                    }
                    else
                        activity.showModelError(documentsModel.getResponse());

                    break;
            }
        }
    }
}
