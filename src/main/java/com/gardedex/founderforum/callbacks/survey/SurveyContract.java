package com.gardedex.founderforum.callbacks.survey;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.survey.SurveyData;

/**
 * Contract between the survey screen and its presenter, exchanged as a Payload through setPresenter.
 */
public interface SurveyContract
{
    interface SurveyScreen extends Callback<Payload>
    {
        void showMessage(String msg);

        void showSurvey(SurveyData data, String status);
    }

    interface SurveyPresenter extends Payload
    {

    }
}
