package com.dalsaza.lite;

import org.json.JSONObject;

/** A comment under a post or a video. */
public class NewsComment {
    /** The current user likes this comment. */
    public boolean liked;

    public NewsComment() {
    }

    /** Reads a comment object; {@code likes.user_likes} tells whether it is liked. */
    public NewsComment(JSONObject json) {
        JSONObject likes = json.optJSONObject("likes");
        liked = likes != null && likes.optInt("user_likes") == 1;
    }
}
