/*
 * Turns live chat actions into log-only analytics events, each tagged with the broadcast's video
 * id string.
 */
package com.dalsaza.lite.live.base;

import com.dalsaza.lite.data.Analytics;

/** Counts what the viewer does in a broadcast's chat, as "live_chat_action" events. */
public class LiveStatNew {
    private final String videoId;

    public LiveStatNew(String videoId) {
        this.videoId = videoId;
    }

    public void onCommentCopied(int commentId) {
        track("copy", commentId);
    }

    public void onCommentReported(int authorId) {
        track("report", authorId);
    }

    public void onCommentDeleted(int authorId) {
        track("delete", authorId);
    }

    public void onCommentLiked(int authorId) {
        track("like", authorId);
    }

    public void onProfileOpened(int id) {
        track("open_profile", id);
    }

    /**
     * All actions share the "id" key, so its meaning depends on the action: a comment id for copy,
     * an author id for report, delete and like, and a profile id for open_profile.
     */
    private void track(String action, int id) {
        Analytics.track("live_chat_action").addParam("action", action).addParam("id", id).addParam("video", videoId).commit();
    }
}
