/*
 * Pairs the profile presenter with a view that shows profile details, plus a flag telling whether
 * they came back from an edit.
 */
package com.gardedex.founderforum.profile;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;

public interface ProfileContract
{

    interface ProfilePresenter extends BasePresenter
    {
    }

    interface ProfileView extends BaseView<BasePresenter>
    {
        void showProfile(ConnectDetailModel model, boolean edited);
    }

}
