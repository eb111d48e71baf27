/*
 * Joins the comments view, typed to PostViewContract.Presenter, with AutoPlayProvider, so one
 * screen object answers both. The other methods drive progress, list position, errors and video
 * opening.
 */
package com.vk.wall.post;

import com.vk.dto.common.VideoFile;
import com.vk.wall.CommentsListContract;
import com.dalsaza.lite.media.AutoPlayProvider;

/**
 * Post screen view that also serves autoplay lookups through AutoPlayProvider.
 */
interface PostScreenView extends CommentsListContract.View<PostViewContract.Presenter>, AutoPlayProvider {
    void finish();

    void hideProgress();

    void refresh();

    void scrollToPosition(int position);

    void showError(String message);

    void showProgress();

    void showVideo(VideoFile videoFile);

    void showVideoWithTitle(VideoFile videoFile, String title);
}
