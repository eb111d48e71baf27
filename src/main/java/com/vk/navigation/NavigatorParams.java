/*
 * Both values are set once in the constructor, and neither is checked for null; the bundle is a
 * public final field, and the activity class is read through getActivityClass.
 */
package com.vk.navigation;

import android.app.Activity;
import android.os.Bundle;

/** Extras and a host activity that a Navigator merges into the intent it builds. */
public class NavigatorParams {
    public final Bundle bundle;
    private final Class<? extends Activity> activityClass;

    public NavigatorParams(Bundle bundle, Class<? extends Activity> activityClass) {
        this.bundle = bundle;
        this.activityClass = activityClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
