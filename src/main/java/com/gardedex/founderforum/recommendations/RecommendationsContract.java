package com.gardedex.founderforum.recommendations;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.recommendations.RecommendationField;

import java.util.List;

/**
 * Contract between a recommendation screen and the RecommendationFormPresenter, covering loading
 * the form fields and saving a recommendation.
 */
public interface RecommendationsContract
{

    interface RecommendationsPresenter extends Payload
    {

    }

    interface RecommendationsView extends Callback<Payload>
    {
        /**
         * msg is the server message that comes with the form fields.
         */
        void showRecommendations(List<RecommendationField> fields,String msg);

        /**
         * Called after the success message dialog has been shown.
         */
        void showRecommendationSaved();
    }
}
