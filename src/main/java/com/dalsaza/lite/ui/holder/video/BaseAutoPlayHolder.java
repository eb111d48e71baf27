/*
 * Reads the video auto-play setting from the default shared preferences. The private constructor
 * makes the class static-only.
 */
package com.dalsaza.lite.ui.holder.video;

import android.preference.PreferenceManager;

import com.vk.core.util.AppContextHolder;
import com.vk.dto.newsfeed.entries.NewsEntry;

/** Rows whose videos may start by themselves. */
public abstract class BaseAutoPlayHolder {
    public static final String PREF_AUTOPLAY = "video_autoplay";

    private BaseAutoPlayHolder() {
    }

    /** Videos in the entry start by themselves unless the user turned it off in the settings. */
    public static boolean isAutoPlayEnabled(NewsEntry entry) {
        // A preference that was never set counts as on, since the default passed is true.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean(PREF_AUTOPLAY, true);
    }
}
