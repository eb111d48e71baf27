/*
 * A mutable faved flag for a podcast episode, set from JSON, from a stored flag, or later through
 * setFaved; a missing is_favorite reads as false.
 */
package com.vk.dto.podcast;

import org.json.JSONObject;

/** The podcast part of a track: whether the user keeps the episode in the bookmarks. */
public class Episode {
    private boolean faved;

    public Episode(boolean faved) {
        this.faved = faved;
    }

    /** Reads {@code podcast_info}. */
    public Episode(JSONObject json) {
        this(json.optBoolean("is_favorite"));
    }

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }
}
