/*
 * Fills the story tab with a new Camera1View, which opens the camera when attached to the window
 * and releases it when detached.
 */
package com.vk.attachpicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.camera.camera1.Camera1View;
import com.vk.core.fragments.FragmentImpl;

/** The picker's story tab: the camera, for a story sent to the peer_id of its arguments. */
public class StoryFragment extends FragmentImpl {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new Camera1View(inflater.getContext());
    }
}
