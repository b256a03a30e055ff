/*
 * Base for fragments that keep their host as an FFBaseActivity and ignore activity results and
 * updateUi calls.
 */
package com.gardedex.founderforum.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import com.kelltontech.ui.fragment.AbstractBaseFragment;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;

public class BaseFragment extends AbstractBaseFragment {

    public FFBaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity type, and the field
        // stays null until onCreate runs.
        activity = (FFBaseActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void updateUi(boolean status, int requestCode, Object response) {

    }


}
