/*
 * Holds one comment as read from an API comment object. Fields the object lacks keep optInt's 0 or
 * optString's empty string.
 */
package com.dalsaza.lite;

import org.json.JSONObject;

/** A comment under a post or a video. */
public class NewsComment {
    public int id;
    /** The author. */
    public int uid;
    public String text;
    /** The author's name, when the answer named the author. */
    public String userName;
    /** The current user likes this comment. */
    public boolean liked;
    public int likes;

    /** Reads a comment object; {@code likes.user_likes} tells whether it is liked. */
    public NewsComment(JSONObject json) {
        id = json.optInt("id");
        uid = json.optInt("from_id");
        text = json.optString("text");
        JSONObject likesJson = json.optJSONObject("likes");
        // A missing likes object means the comment is not liked and has 0 likes.
        liked = likesJson != null && likesJson.optInt("user_likes") == 1;
        likes = likesJson != null ? likesJson.optInt("count") : 0;
    }
}
