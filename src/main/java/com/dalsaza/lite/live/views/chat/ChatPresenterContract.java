/*
 * The two calls the live screen makes on the chat: opening a user's profile, and adding a message
 * that carries a video.
 */
package com.dalsaza.lite.live.views.chat;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.LiveEventModel;

/** What the live screen asks of its chat. */
public interface ChatPresenterContract {
    void openUserProfile(int id);

    void addVideoMessage(LiveEventModel event, Group sender, UserProfile senderProfile, VideoFile videoFile);
}
