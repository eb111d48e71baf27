package com.vk.dto.music;

import com.vk.dto.podcast.Episode;

import org.json.JSONObject;

/** An audio track, or a podcast episode when {@link #podcastEpisode} is set. */
public class MusicTrack {
    public int id;
    public int ownerId;
    /** The server's code for this track in a list; null when it sent none. */
    public String trackCode;
    /** Non-zero when playback is restricted for the user. */
    public int contentRestricted;
    public Episode podcastEpisode;

    /** Reads an audio object; {@code podcast_info} makes it a podcast episode. */
    public MusicTrack(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        trackCode = json.optString("track_code", null);
        contentRestricted = json.optInt("content_restricted");
        JSONObject podcast = json.optJSONObject("podcast_info");
        podcastEpisode = podcast != null ? new Episode(podcast) : null;
    }

    /** "ownerId_id". */
    public String getFullId() {
        return ownerId + "_" + id;
    }

    public String getAudioId() {
        return getFullId();
    }

    public String getTrackId() {
        return trackCode;
    }

    public boolean isRestricted() {
        return contentRestricted != 0;
    }
}
