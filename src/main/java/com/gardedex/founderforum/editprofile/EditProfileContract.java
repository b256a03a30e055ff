package com.gardedex.founderforum.editprofile;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;

/**
 * Ties the edit-profile screen to its presenter: the listener gets the presenter and the parsed
 * profile reply.
 */
public interface EditProfileContract {

    interface EditProfileListener extends Callback<Payload> {
        void onConnectDetailReceived(ConnectDetailModel response);
    }

    interface Presenter extends Payload {
    }
}
