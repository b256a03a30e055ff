/*
 * Pairs the recommendations presenter with a view that renders the form's field list with a server
 * message and is told when a save succeeds.
 */
package com.gardedex.founderforum.recommendations;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.recommendations.RecommendationField;

import java.util.List;

public interface RecommendationsContract
{

    interface RecommendationsPresenter extends BasePresenter
    {

    }

    interface RecommendationsView extends BaseView<BasePresenter>
    {
        void showRecommendations(List<RecommendationField> fields,String msg);

        void showRecommendationSaved();
    }
}
