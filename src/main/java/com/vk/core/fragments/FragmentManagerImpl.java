package com.vk.core.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The fragments of one host activity, shown one at a time in its container. */
public class FragmentManagerImpl {
    private final FragmentManager manager;
    private final int containerId;

    public FragmentManagerImpl(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    /** The fragment shown in the container, or null. */
    public FragmentImpl getTopFragment() {
        Fragment fragment = manager.findFragmentById(containerId);
        return fragment instanceof FragmentImpl ? (FragmentImpl) fragment : null;
    }

    public void show(FragmentImpl fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitNow();
    }
}
