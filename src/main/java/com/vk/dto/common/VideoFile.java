package com.vk.dto.common;

import org.json.JSONObject;

/** A video as the API describes one. */
public class VideoFile {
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
    /** A live broadcast that has not started yet. */
    public boolean upcoming;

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
        int widest = -1;
        for (ImageSize size : new Image(json.optJSONArray("image")).imageSizes) {
            if (size.width > widest) {
                widest = size.width;
                previewUrl = size.url;
            }
        }
    }
}
