package com.gardedex.founderforum.mvp.contract;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeModel;

/**
 * Pairs a screen with its presenter; the screen receives the presenter as a BasePresenter through
 * setPresenter.
 */
public interface MeetingContract
{
    /**
     * Callback for the meeting screen; the presenter reports results and messages through it.
     */
    interface MeetingScreen extends BaseView<BasePresenter>
    {
        void showMessage(String msg);
        void showMeetingSlots(MeetingLocationTimeModel response);
    }

    interface MeetingPresenter extends BasePresenter
    {

    }
}
