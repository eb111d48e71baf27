package com.vk.dto.live;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;

/** One event of a broadcast's feed: "comment", "join", "video" or "action" (maybe with a gift's image). */
public class LiveEventModel {
    public String type;
    /** The event's place in the broadcast's feed, from 1; 0 for a message not yet read back. */
    public int id;
    /** The owner of the broadcast's video. */
    public int ownerId;
    public int fromId;
    public int commentId;
    public int targetId;
    public String text;
    /** In milliseconds. */
    public long time;
    public boolean fromOwner;
    public CharSequence formattedText;
    public CharSequence formattedName;
    public String name = "";
    public boolean mine;
    public VideoFile video;
    public UserProfile targetProfile;
    public Group targetGroup;
    public String image;

    public LiveEventModel() {
    }

    /** Reads an event object of the API; the names and targets are looked up by the caller. */
    public LiveEventModel(JSONObject json, int ownerId) {
        this.ownerId = ownerId;
        type = json.optString("type");
        id = json.optInt("id");
        fromId = json.optInt("from_id");
        commentId = json.optInt("comment_id");
        targetId = json.optInt("target_id");
        text = json.optString("text");
        time = json.optLong("date") * 1000;
        image = json.optString("image", null);
        JSONObject videoJson = json.optJSONObject("video");
        video = videoJson != null ? new VideoFile(videoJson) : null;
    }

    public String getName() {
        return name;
    }

    public boolean isMine() {
        return mine;
    }
}
