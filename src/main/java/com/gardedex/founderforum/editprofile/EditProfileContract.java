/*
 * Pairs the view callback that receives the parsed profile-edit response with an empty presenter
 * type that the view stores through BaseView.
 */
package com.gardedex.founderforum.editprofile;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;

public interface EditProfileContract {

    interface EditProfileListener extends BaseView<BasePresenter> {
        void onConnectDetailReceived(ConnectDetailModel response);
    }

    interface Presenter extends BasePresenter {
    }
}
