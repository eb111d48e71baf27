/*
 * Bundles a video with its owner's profile or community, so lists can show the owner's name. It
 * also builds a key from the video's ids.
 */
package com.dalsaza.lite.api.models;

import com.dalsaza.lite.UserProfile;
import com.vk.dto.common.VideoFile;

/** A video with the user or community that owns it; one of the two is null. */
public class VideoOwner {
    /** "ownerId_videoId", the video's key among others. */
    public final String id;
    public final VideoFile video;
    public final int ownerId;
    public final UserProfile user;
    public final Group group;

    public VideoOwner(VideoFile video, UserProfile user, Group group) {
        this.video = video;
        this.user = user;
        this.group = group;
        this.ownerId = video.ownerId;
        // For owner -5 and video 7, the id is "-5_7".
        this.id = video.ownerId + "_" + video.videoId;
    }

    /** The owner's name as shown. */
    public String getName() {
        // Empty when neither owner is set.
        return user != null ? user.fullName : group != null ? group.name : "";
    }
}
