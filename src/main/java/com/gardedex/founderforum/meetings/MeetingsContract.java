package com.gardedex.founderforum.meetings;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.meetings_list.MeetingListModel;

/**
 * Contract between a meetings screen and the MeetingListPresenter; the presenter receives this
 * callback object and reports results back through it.
 */
public interface MeetingsContract
{

    interface MeetingsPresenter extends Payload
    {

    }

    interface MeetingsView extends Callback<Payload>
    {
        void showMeetings(MeetingListModel model);

        void showMeetingsError(String msg);
    }
}
