/*
 * Parses a playlist from JSON and makes a follower's copy of it by cloning. Identity rests on id
 * and owner only, so a copy under another owner is a different playlist, while one with other
 * titles or counts is the same. equals and hashCode must keep using exactly these two fields, and
 * the two link fields tie original and copy together by them.
 */
package com.vk.dto.music;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist or album. A copy that the user follows has {@link #original}, the playlist it follows;
 * a playlist the user follows has {@link #followed}, the user's copy. Two playlists are the same
 * when their id and owner are.
 */
public class Playlist implements Serializable, Cloneable {
    public static final int TYPE_ALBUM = 1;

    public int id;
    public int ownerId;
    public int type;
    public int count;
    public String title;
    public String description;
    public String accessKey;
    public String artistsMode;
    public boolean isFollowing;
    public boolean restricted;
    public PlaylistLink original;
    public PlaylistLink followed;
    public List<Artist> mainArtists;
    public List<Artist> featuredArtists;

    public Playlist() {
    }

    public Playlist(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        type = json.optInt("type");
        count = json.optInt("count");
        title = json.optString("title");
        description = json.optString("description", null);
        accessKey = json.optString("access_key", null);
        artistsMode = json.optString("artists_mode", null);
        isFollowing = json.optBoolean("is_following");
        restricted = json.optBoolean("restricted");
        original = PlaylistLink.from(json.optJSONObject("original"));
        followed = PlaylistLink.from(json.optJSONObject("followed"));
        mainArtists = artists(json.optJSONArray("main_artists"));
        featuredArtists = artists(json.optJSONArray("featured_artists"));
    }

    /**
     * No array gives null and an empty array gives an empty list, so callers must check for null.
     */
    private static List<Artist> artists(JSONArray array) {
        if (array == null) return null;
        List<Artist> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(new Artist(array.optJSONObject(i)));
        return list;
    }

    public boolean isFollowed() {
        return followed != null;
    }

    public boolean isAlbum() {
        return type == TYPE_ALBUM;
    }

    /** The copy of this playlist that [ownerId] has when they follow it. */
    public Playlist copyForOwner(int ownerId) {
        try {
            // Object.clone is shallow, so the copy shares both artist lists with this playlist;
            // the fields set below are the only ones that differ.
            Playlist copy = (Playlist) clone();
            copy.ownerId = ownerId;
            copy.accessKey = null;
            copy.isFollowing = true;
            copy.followed = null;
            // this.ownerId is the source's owner, since the parameter shadows the field. For
            // playlist 3 of owner 10 copied for owner 20, the copy is owner 20's playlist 3 with
            // original (3, 10).
            copy.original = new PlaylistLink(id, this.ownerId);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Playlist && ((Playlist) o).id == id && ((Playlist) o).ownerId == ownerId;
    }

    @Override
    public int hashCode() {
        // Playlist 3 of owner 10 hashes to 103; equal playlists always hash alike because both
        // methods use the same two fields.
        return 31 * id + ownerId;
    }
}
