/*
 * Supplies a new CheckInFragment with no arguments each time it is invoked; invoke returns it
 * typed as Object to fit the F0 contract.
 */
package com.vk.attachpicker;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.functions.F0;
import com.dalsaza.lite.fragments.checkin.CheckInFragment;

class AttachActivity$16 implements F0 {
    final AttachActivity activity;

    AttachActivity$16(AttachActivity activity) {
        this.activity = activity;
    }

    public FragmentImpl createFragment() {
        return new CheckInFragment();
    }

    @Override
    public Object invoke() {
        return createFragment();
    }
}
