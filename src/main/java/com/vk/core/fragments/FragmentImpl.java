package com.vk.core.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Base class of the app's screens; a public no-arg constructor lets FragmentEntry create them. */
public class FragmentImpl extends Fragment {

    /** Closes the screen by finishing the activity that hosts it. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
