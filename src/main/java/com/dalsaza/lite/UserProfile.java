/*
 * Holds a user's fields for lists and profile screens. They are filled either by hand through the
 * empty constructor or from an API user object. Missing numbers read as 0, while a missing photo
 * or track_code reads as null. selected and verifyInfo are never set from JSON.
 */
package com.dalsaza.lite;

import com.vk.dto.common.VerifyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/** A user as the API describes one. */
public class UserProfile {
    public int uid;
    public String fullName;
    public String photo;
    public boolean isFriend;
    /** Chosen in a picker list. */
    public boolean selected;
    /**
     * Starts empty, not null, so callers can read its length even when there are no photos.
     */
    public String[] photos = new String[0];
    public int friendStatus;
    public boolean following;
    public int contactStatus;
    public String trackCode;
    /** Null for a user the network has not verified. */
    public VerifyInfo verifyInfo;

    public UserProfile() {
    }

    /**
     * Reads a user object: id, first_name, last_name, photo_100, is_friend, friend_status, track_code,
     * photos (URLs), is_subscribed, contact_status.
     */
    public UserProfile(JSONObject json) {
        uid = json.optInt("id");
        // The names are joined with a space and then trimmed. A missing last name therefore gives
        // just the first name, with no trailing space.
        fullName = (json.optString("first_name") + " " + json.optString("last_name")).trim();
        // Null, not an empty string, when photo_100 is absent.
        photo = json.optString("photo_100", null);
        isFriend = json.optInt("is_friend") == 1;
        friendStatus = json.optInt("friend_status");
        trackCode = json.optString("track_code", null);
        JSONArray urls = json.optJSONArray("photos");
        if (urls != null) {
            photos = new String[urls.length()];
            for (int i = 0; i < photos.length; i++) photos[i] = urls.optString(i);
        }
        following = json.optInt("is_subscribed") == 1;
        contactStatus = json.optInt("contact_status");
    }
}
