/*
 * Supplies a new StoryFragment each time it is invoked, with arguments holding only the activity's
 * peer id under the key peer_id; invoke returns what createFragment builds.
 */
package com.vk.attachpicker;

import android.os.Bundle;

import com.vk.attachpicker.fragment.StoryFragment;
import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.functions.F0;

class AttachActivity$8 implements F0 {
    final AttachActivity activity;

    AttachActivity$8(AttachActivity activity) {
        this.activity = activity;
    }

    public FragmentImpl createFragment() {
        StoryFragment storyFragment = new StoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("peer_id", AttachActivity.getPeerId(activity));
        storyFragment.setArguments(bundle);
        return storyFragment;
    }

    @Override
    public Object invoke() {
        return createFragment();
    }
}
