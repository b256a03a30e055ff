package com.gardedex.founderforum.giftbag;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.gift_bag.GiftBagModel;

/**
 * Ties the gift-bag screen to its presenter, which passes the parsed QR-code reply to the
 * listener.
 */
public interface GiftBagContract {

    interface GiftBagListener extends Callback<Payload> {
        void onGiftBagReceived(GiftBagModel response);
    }

    interface Presenter extends Payload {
    }
}
