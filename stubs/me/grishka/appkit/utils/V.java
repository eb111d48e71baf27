/*
 * Stand-in for the appkit library's view helper V (me.grishka.appkit), which no registry serves.
 */
package me.grishka.appkit.utils;

import android.content.res.Resources;

public class V {
    /** Pixels for {@code dp} density-independent pixels, rounded. */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
