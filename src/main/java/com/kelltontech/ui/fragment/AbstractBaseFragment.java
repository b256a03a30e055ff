/*
 * Base fragment whose subclasses must show a request's outcome from its success flag, request code
 * and response.
 */
package com.kelltontech.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class AbstractBaseFragment extends Fragment {

    public abstract void updateUi(boolean status, int requestCode, Object response);
}
