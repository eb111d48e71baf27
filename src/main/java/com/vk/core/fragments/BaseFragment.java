package com.vk.core.fragments;

/** Base of the screens that have their own toolbar. */
public class BaseFragment extends FragmentImpl {
}
