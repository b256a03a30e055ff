/*
 * Loads a delegate's meetings and cancels a meeting over the network, then hands the results to a
 * MeetingsView or to the hosting activity's dialogs. Each public action stores any input it needs
 * in a field and calls fetchData with a numeric request id: 66 for the list and 65 for a cancel.
 * fetchData checks connectivity, shows the loading dialog, builds a typed ApiRequest for that id
 * and queues it. The request's onSuccess passes the parsed model to onResponse, and the
 * VolleyErrorListener is given this presenter and the same id. onResponse hides the dialog,
 * screens out failures and error statuses, then branches on that id.
 */
package com.gardedex.founderforum.meetings;

import android.util.Log;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.meetings_list.MeetingListModel;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.meetings_list.MeetingTime;
import com.gardedex.founderforum.models.my_meetings.MyMeetingData;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingListPresenter implements ResponseListener, MeetingsContract.MeetingsPresenter
{
    private String tag = getClass().getSimpleName();
    /**
     * The screen side that receives results; it is handed this presenter through setPresenter in
     * the constructor.
     */
    private MeetingsContract.MeetingsView view;
    private FFBaseActivity activity;
    /**
     * Meeting to cancel. cancelMeeting sets it, and it is read only when the cancel request is
     * built, so it must be stored before fetchData(65) runs.
     */
    private Integer meetingId;

    public MeetingListPresenter(FFBaseActivity activity,
            MeetingsContract.MeetingsView view)
    {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadMeetings()
    {
        // Id 66 selects the meeting list request in fetchData and the list branch in onResponse.
        fetchData(66);
    }

    public void cancelMeeting(Integer meetingId){
        // Stored first because buildCancelPayload reads this field while fetchData builds the
        // request.
        this.meetingId = meetingId;
        fetchData(65);
    }

    /**
     * Builds the cancel body from meetingId; for meetingId 42 the result is {"meeting_id":42}. A
     * null Integer goes through the Object overload of put, which removes the key, so the body
     * becomes {}.
     */
    private String buildCancelPayload()
    {
        JSONObject payload = new JSONObject();
        try
        {
            payload.put("meeting_id", meetingId);

        }
        catch (JSONException e)
        {
            // A JSONException is only logged, and the payload string is still returned.
            e.printStackTrace();
        }
        Log.d(tag, "cancelMeetingPayload -- >" + payload.toString());
        return payload.toString();
    }

    public void fetchData(final int requestId)
    {
        // Without a connection only the error dialog appears; no loading dialog is shown and
        // nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            activity.showErrorDialog(R.string.error_internet);
        }
        else
        {
            activity.showLoadingDialog();
            // Stays null for any id other than 65 or 66, and in that case nothing is queued.
            ApiRequest request = null;
            switch (requestId)
            {

                // cancel meeting
                case 65:
                    // The cancel body is built here, at construction time, from the current
                    // meetingId; the reply is parsed as DummyModel.
                    request = new ApiRequest<DummyModel>(
                            "https://api.example/api/delegate/v7/cancelMeeting", activity.getApiHeaders(),
                            buildCancelPayload(), DummyModel.class,
                            new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(DummyModel response)
                        {
                            // Logs the raw body when the transport response is present, then
                            // routes the parsed model to onResponse with success true.
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response- " + apiResponse);
                            }
                            MeetingListPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

                // load meetings
                case 66:
                    // The list request sends a null body and parses the reply into
                    // MeetingListModel; its onSuccess logs and routes the same way as the cancel
                    // request.
                    request = new ApiRequest<MeetingListModel>(
                            "https://api.example/api/delegate/v7/delegateMeeting?", activity.getApiHeaders(),
                            null, MeetingListModel.class,
                            new VolleyErrorListener(this, requestId))
                    {
                        @Override protected void onSuccess(MeetingListModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response- " + apiResponse);
                            }
                            MeetingListPresenter.this.onResponse(true, requestId, response);
                        }
                    };
                    break;

            }

            if (request != null)
            {
                RequestManager.addRequest(request);
            }
        }
    }

    /**
     * Checks run in order. A failed call carrying a String shows the request failure; anything
     * that is not a BaseModel shows the second failure message; a BaseModel whose status is false
     * goes to handleApiError. Only after these does the request id pick a branch, and the progress
     * dialog is hidden first on every path.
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

        if (!((BaseModel) obj).getStatus())
        {
            activity.handleApiError(obj);
            return;
        }

        switch (requestId)
        {
            // A successful cancel passes the server's message to view.showMeetingsError; an
            // unsuccessful one shows the model error on the activity.
            case 65:
                DummyModel response = (DummyModel) obj;
                if(response.getResponse().isSuccess()){
                    view.showMeetingsError(response.getResponse().getMessage());
                } else {
                    activity.showModelError(response.getResponse());
                }
                break;

            case 66:
                MeetingListModel meetingListModel= (MeetingListModel) obj;
                // Before showMeetings, each time entry in the sent, received and booked lists gets
                // its display text set in place. The view therefore receives ready-formatted
                // strings inside the same model.
                if (meetingListModel.getResponse().isSuccess()){

                    for(MeetingSendReceiveData meetingSend : meetingListModel.getResponse().getData().getSend()){
                        for(MeetingTime meetingTime : meetingSend.getTimes()){

                            // Slots with a positive location show a start-end range; other slots
                            // show only the start.
                            if (meetingTime.getLocationSlot() > 0){
                                meetingTime.setMeetingTimeText(AppUtils.formatDateTime(meetingTime.getMeetingTime()) + " - "
                                + AppUtils.formatDateTime(meetingTime.getMeetingEndTime()));
                            }
                            else
                                meetingTime.setMeetingTimeText(AppUtils.formatDateTime(meetingTime.getMeetingTime()));

                        }
                    }

                    // Received requests follow the same start or start-end text rule as sent ones.
                    for(MeetingSendReceiveData meetingReceive : meetingListModel.getResponse().getData().getReceived()){
                        for(MeetingTime meetingTime : meetingReceive.getTimes()){
                            if (meetingTime.getLocationSlot() > 0){
                                meetingTime.setMeetingTimeText(AppUtils.formatDateTime(meetingTime.getMeetingTime()) + " - "
                                        + AppUtils.formatDateTime(meetingTime.getMeetingEndTime()));
                            }
                            else
                                meetingTime.setMeetingTimeText(AppUtils.formatDateTime(meetingTime.getMeetingTime()));
                        }
                    }

                    // Booked meetings carry their time fields directly, so there is no inner times
                    // loop. A locationSlot of 3 gives "start - end", while 0 gives only the start.
                    for(MyMeetingData myMeeting : meetingListModel.getResponse().getData().getBooked()){
                        if (myMeeting.getLocationSlot() > 0){
                            myMeeting.setMeetingTimeText(AppUtils.formatDateTime(myMeeting.getMeetingTime()) + " - "
                                    + AppUtils.formatDateTime(myMeeting.getMeetingEndTime()));
                        }
                        else
                            myMeeting.setMeetingTimeText(AppUtils.formatDateTime(myMeeting.getMeetingTime()));
                    }

                    view.showMeetings(meetingListModel);
                }
                else{
                    activity.showModelError(meetingListModel.getResponse());
                }
                break;


        }
    }

}
