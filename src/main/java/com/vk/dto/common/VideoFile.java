package com.vk.dto.common;

import com.vk.dto.newsfeed.Likable;

import org.json.JSONObject;

/** A video as the API describes one. */
public class VideoFile implements Likable {
    public int ownerId;
    public int videoId;
    public String title;
    public int width;
    public int height;
    /** Empty for a public video; a private one needs it in every link. */
    public String accessKey = "";
    public String previewUrl = "";
    /** The user may add the video to their own videos; {@link #added} tells whether it is there. */
    public boolean canAdd;
    public boolean added;
    /** A live broadcast, running ({@code live_status} "started") or {@link #upcoming}. */
    public boolean live;
    /** A live broadcast that has not started yet. */
    public boolean upcoming;
    public boolean liked;
    public int likes;
    public int reposts;

    public VideoFile() {
    }

    /** Reads a video object; the preview is the widest entry of {@code image}. */
    public VideoFile(JSONObject json) {
        ownerId = json.optInt("owner_id");
        videoId = json.optInt("id");
        title = json.optString("title");
        width = json.optInt("width");
        height = json.optInt("height");
        accessKey = json.optString("access_key");
        canAdd = json.optInt("can_add") == 1;
        added = json.optInt("added") == 1;
        upcoming = "upcoming".equals(json.optString("live_status"));
        live = upcoming || "started".equals(json.optString("live_status"));
        JSONObject likesJson = json.optJSONObject("likes");
        if (likesJson != null) {
            liked = likesJson.optInt("user_likes") == 1;
            likes = likesJson.optInt("count");
        }
        int widest = -1;
        for (ImageSize size : new Image(json.optJSONArray("image")).imageSizes) {
            if (size.width > widest) {
                widest = size.width;
                previewUrl = size.url;
            }
        }
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public int getLikesCount() {
        return likes;
    }

    @Override
    public void setLikesCount(int count) {
        likes = count;
    }

    @Override
    public int getRepostsCount() {
        return reposts;
    }

    @Override
    public void setRepostsCount(int count) {
        reposts = count;
    }
}
