package com.gardedex.founderforum.mvp.contract;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeModel;

/**
 * Pairs a screen with its presenter; the screen receives the presenter as a Payload through
 * setPresenter.
 */
public interface MeetingContract
{
    /**
     * Callback for the meeting screen; the presenter reports results and messages through it.
     */
    interface MeetingScreen extends Callback<Payload>
    {
        void showMessage(String msg);
        void showMeetingSlots(MeetingLocationTimeModel response);
    }

    interface MeetingPresenter extends Payload
    {

    }
}
