package com.vk.core.fragments;

import android.os.Bundle;

/** A fragment class with the arguments it is to be created with. */
public final class FragmentEntry {
    private final Class<? extends FragmentImpl> fragmentClass;
    private final Bundle args;

    public FragmentEntry(Class<? extends FragmentImpl> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public FragmentImpl instantiate() {
        try {
            FragmentImpl fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't instantiate " + fragmentClass.getName(), e);
        }
    }
}
