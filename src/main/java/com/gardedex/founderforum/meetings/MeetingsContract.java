/*
 * Pairs the meetings presenter with a view that receives either the loaded meeting list model or a
 * message string to display.
 */
package com.gardedex.founderforum.meetings;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.meetings_list.MeetingListModel;

public interface MeetingsContract
{

    interface MeetingsPresenter extends BasePresenter
    {

    }

    interface MeetingsView extends BaseView<BasePresenter>
    {
        void showMeetings(MeetingListModel model);

        void showMeetingsError(String msg);
    }
}
