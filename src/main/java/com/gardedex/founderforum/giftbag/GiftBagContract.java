/*
 * Pairs the view callback that receives the parsed gift bag response with an empty presenter type
 * that the view stores.
 */
package com.gardedex.founderforum.giftbag;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.gift_bag.GiftBagModel;

public interface GiftBagContract {

    interface GiftBagListener extends BaseView<BasePresenter> {
        void onGiftBagReceived(GiftBagModel response);
    }

    interface Presenter extends BasePresenter {
    }
}
