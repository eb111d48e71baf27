/*
 * Static access to the application-wide context; the private constructor keeps anyone from making
 * an instance.
 */
package com.vk.attachpicker;

import android.content.Context;

import com.vk.core.util.AppContextHolder;

/** What the picker's pieces share: the application context. */
public final class Picker {
    private Picker() {
    }

    public static Context getContext() {
        return AppContextHolder.context;
    }
}
