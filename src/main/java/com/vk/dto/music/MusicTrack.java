/*
 * Builds a track either from an API audio object or from a Serializer stream. writeTo writes the
 * fields in the order the private stream constructor reads them. Only the episode's faved flag
 * crosses the stream, so an episode rebuilt from a stream carries nothing else. The id helpers
 * join owner and id into one key.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;
import com.vk.dto.podcast.Episode;

import org.json.JSONObject;

/** An audio track, or a podcast episode when {@link #podcastEpisode} is set. */
public class MusicTrack implements Serializer.StreamParcelable {
    public int id;
    public int ownerId;
    /** The server's code for this track in a list; null when it sent none. */
    public String trackCode;
    /** Non-zero when playback is restricted for the user. */
    public int contentRestricted;
    public Episode podcastEpisode;
    public String title;
    public String artist;

    /** Reads an audio object; {@code podcast_info} makes it a podcast episode. */
    public MusicTrack(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        // The null default keeps a missing code null, so getTrackId can tell no code from an empty
        // one.
        trackCode = json.optString("track_code", null);
        contentRestricted = json.optInt("content_restricted");
        JSONObject podcast = json.optJSONObject("podcast_info");
        podcastEpisode = podcast != null ? new Episode(podcast) : null;
        title = json.optString("title");
        artist = json.optString("artist");
    }

    private MusicTrack(Serializer s) {
        id = s.readInt();
        ownerId = s.readInt();
        trackCode = s.readString();
        contentRestricted = s.readInt();
        // One int stands for the whole episode: -1 for none, 1 for faved and 0 for not faved. It
        // must stay in step with the write in writeTo.
        int faved = s.readInt();
        podcastEpisode = faved < 0 ? null : new Episode(faved == 1);
        title = s.readString();
        artist = s.readString();
    }

    /** The episode is written as its faved flag, -1 when the track has none. */
    @Override
    public void writeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(trackCode);
        s.writeInt(contentRestricted);
        s.writeInt(podcastEpisode == null ? -1 : podcastEpisode.isFaved() ? 1 : 0);
        s.writeString(title);
        s.writeString(artist);
    }

    public static final Serializer.Creator<MusicTrack> CREATOR = new Serializer.Creator<MusicTrack>() {
        @Override
        public MusicTrack createFromSerializer(Serializer s) {
            return new MusicTrack(s);
        }

        @Override
        public MusicTrack[] newArray(int size) {
            return new MusicTrack[size];
        }
    };

    /** "ownerId_id". */
    public String getFullId() {
        // Owner 5 and id 7 give "5_7"; a community owner keeps its minus sign, as in "-5_7".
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
