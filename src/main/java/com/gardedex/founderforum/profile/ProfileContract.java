package com.gardedex.founderforum.profile;

import com.gardedex.founderforum.callbacks.Callback;
import com.gardedex.founderforum.callbacks.Payload;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;

/**
 * Contract between a profile screen and the ProfileEditPresenter, covering loading a profile and
 * uploading its image.
 */
public interface ProfileContract
{

    interface ProfilePresenter extends Payload
    {
    }

    interface ProfileView extends Callback<Payload>
    {
        /**
         * edited is false after a plain load and true after an image upload.
         */
        void showProfile(ConnectDetailModel model, boolean edited);
    }

}
