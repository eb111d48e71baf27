package com.vk.core.fragments;

/** Implemented by the activities that host the app's fragments. */
public interface FragmentManagerImplProvider {
    FragmentManagerImpl getFragmentManagerImpl();
}
