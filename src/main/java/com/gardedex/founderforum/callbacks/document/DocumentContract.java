package com.gardedex.founderforum.callbacks.document;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.view_abstract_session.AbstractResponse;

import java.util.List;

/**
 * Contract between the document screen and its presenter, exchanged as a BasePresenter through setPresenter.
 */
public interface DocumentContract
{
    interface DocumentScreen extends BaseView<BasePresenter>
    {
        void showSession(AbstractResponse session);
        /**
         * next_url receives the response message, not a value built by the presenter.
         */
        void showDocuments(List<Object> attachments, String next_url);
    }

    interface DocumentPresenter extends BasePresenter
    {

    }
}
