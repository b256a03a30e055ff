package com.gardedex.founderforum.callbacks.survey;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.survey.SurveyData;

/**
 * Contract between the survey screen and its presenter, exchanged as a BasePresenter through setPresenter.
 */
public interface SurveyContract
{
    interface SurveyScreen extends BaseView<BasePresenter>
    {
        void showMessage(String msg);

        void showSurvey(SurveyData data, String status);
    }

    interface SurveyPresenter extends BasePresenter
    {

    }
}
