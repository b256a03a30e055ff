/*
 * Drives a meeting screen through three server calls: fetching location and time slots, creating a
 * meeting and suggesting one. Each public method sets any payload field it needs and calls request
 * with a code (67, 68 or 69). request checks connectivity, shows a loading dialog and queues an
 * ApiRequest whose deliverResponse logs the raw body and calls onResponse with the same code.
 * onResponse hides the dialog and filters failures to the activity. For slot data it adds a
 * formatted display time to every slot before handing the model to the screen; for the two writes
 * it shows the server's message.
 */
package com.gardedex.founderforum.mvp.contract;

import android.util.Log;
import android.widget.Toast;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeModel;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeSlotData;
import com.gardedex.founderforum.models.suggest_meeting.Slot;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import com.kelltontech.listener.ResponseListener;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.ToastUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;

import java.util.List;

public class MeetingPresenterImpl implements ResponseListener, MeetingContract.MeetingPresenter
{
    private FFBaseActivity activity;
    private MeetingContract.MeetingScreen screen;
    private String tag = getClass().getSimpleName();
    /**
     * Bodies for codes 68 and 69, kept in separate fields; each is read only when request builds
     * that code's ApiRequest, so it must be set first, which createMeeting and suggestMeeting do.
     */
    private String createPayload,suggestPayload;

    /**
     * The presenter registers itself with the screen at construction.
     */
    public MeetingPresenterImpl(FFBaseActivity activity, MeetingContract.MeetingScreen screen)
    {
        this.activity = activity;
        this.screen = screen;
        this.screen.setPresenter(this);
    }

    public void loadLocations()
    {
        request(67);
    }

    public void createMeeting(String payload)
    {
        // The payload is stored before the request so that case 68 can read it; a direct
        // request(68) reuses the last stored value, or null.
        createPayload = payload;
        request(68);
    }

    public void suggestMeeting(String payload)
    {
        // The same ordering applies here: case 69 reads suggestPayload when it builds the request.
        suggestPayload = payload;
        request(69);
    }

    public void request(final int request)
    {
        // Offline the method only shows a toast, so no dialog is shown and onResponse is not
        // called from here.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtils.showToast(activity, activity.getString(R.string.error_internet), Toast.LENGTH_SHORT);
        }
        else
        {
            // The dialog goes up before the switch, so any code other than 67, 68 or 69 shows it
            // without queuing a request.
            activity.showLoadingDialog();
            switch (request)
            {
                case 67:
                    // The slot fetch sends a null body and parses the reply as
                    // MeetingLocationTimeModel, which case 67 of onResponse casts back to.
                    RequestManager.addRequest(new ApiRequest<MeetingLocationTimeModel>("https://api.eventhost.example/api/delegate/v7/meetingLocation?", activity.getApiHeaders(),
                            null, MeetingLocationTimeModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(MeetingLocationTimeModel response)
                        {
                            // The raw body is logged only when a network response with data
                            // exists; the parsed model is forwarded either way.
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response- " + s);
                            }
                            onResponse(true, request, response);
                        }
                    });
                    break;
                case 68:
                    // Create and suggest both parse into DummyModel and differ only in endpoint,
                    // payload field and code.
                    RequestManager.addRequest(new ApiRequest<DummyModel>("https://api.eventhost.example/api/delegate/v7/createMeeting", activity.getApiHeaders(),
                            createPayload, DummyModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(DummyModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response- " + s);
                            }
                            onResponse(true, request, response);
                        }
                    });
                    break;
                case 69:
                    RequestManager.addRequest(new ApiRequest<DummyModel>("https://api.eventhost.example/api/delegate/v7/suggestMeeting", activity.getApiHeaders(),
                            suggestPayload, DummyModel.class, new VolleyErrorListener(this, request))
                    {
                        @Override
                        protected void deliverResponse(DummyModel response)
                        {
                            if (networkResponse != null && networkResponse.data != null)
                            {
                                String s = new String(networkResponse.data);
                                Log.d(tag, "response- " + s);
                            }
                            onResponse(true, request, response);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean success, int requestCode, Object object)
    {
        // The dialog is hidden before any branch. A String with success false means request
        // failure; any non-BaseModel, null included, means unknown failure; a BaseModel whose
        // status is false goes to handleApiError; only a true status reaches the switch.
        activity.hideProgressDialog();
        if (!success && object instanceof String)
        {//String error
            activity.showRequestFailure();
        }
        else if (!(object instanceof BaseModel))
        {//unknown error
            activity.showRequestFailureAgain();
        }
        else if (!((BaseModel) object).getStatus())
        {//api error
            activity.handleApiError(object);
        }
        else
        {
            switch (requestCode)
            {
                case 67:
                    MeetingLocationTimeModel locationTimeModel = (MeetingLocationTimeModel) object;
                    if (locationTimeModel.getResponse().isSuccess())
                    {
                        // Slots are changed in place inside the parsed model, so every slot has
                        // its display time before showMeetingSlots receives that same model.
                        List<MeetingLocationTimeSlotData> slotDataList = locationTimeModel.getResponse().getData();
                        for (MeetingLocationTimeSlotData slotData : slotDataList)
                        {
                            List<Slot> slotList = slotData.getSlots();

                            // show each slot as "start - end"
                            for (Slot slot : slotList)
                            {
                                // Start and end times arrive as strings and are parsed as longs
                                // for AppUtils.formatDateTime; start "1000" and end "2000" become
                                // formatDateTime(1000) + " - " + formatDateTime(2000). A
                                // non-numeric value throws NumberFormatException out of onResponse
                                // before the screen is updated.
                                String title = AppUtils.formatDateTime(Long.parseLong(slot.getStartTime())) +
                                        " - " + AppUtils.formatDateTime(Long.parseLong(slot.getEndTime()));

                                slot.setDisplayTime(title);
                            }
                        }
                        // The whole model is passed on, not the slot list, so the screen gets the
                        // formatted slots together with the rest of the response.
                        screen.showMeetingSlots(locationTimeModel);
                    }
                    else
                        activity.showModelError(locationTimeModel.getResponse());
                    break;
                case 68:
                    DummyModel createMeetingResponse = (DummyModel) object;
                    // A successful create shows only the server's message, and a reply whose inner
                    // success flag is false goes to showModelError.
                    if (createMeetingResponse.getResponse().isSuccess())
                        screen.showMessage(createMeetingResponse.getResponse().getMessage());
                    else
                        activity.showModelError(createMeetingResponse.getResponse());
                    break;
                case 69:
                    DummyModel suggestMeetingResponse = (DummyModel) object;
                    // Suggest is handled the same way as create: show the message on success,
                    // otherwise showModelError.
                    if (suggestMeetingResponse.getResponse().isSuccess())
                        screen.showMessage(suggestMeetingResponse.getResponse().getMessage());
                    else
                        activity.showModelError(suggestMeetingResponse.getResponse());
                    break;
            }
        }
    }
}
