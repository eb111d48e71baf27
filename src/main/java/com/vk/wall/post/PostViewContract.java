/*
 * View adds nothing to PostScreenView; Companion has no members and a package-private constructor.
 */
package com.vk.wall.post;

import com.vk.dto.common.Attachment;

/** The post screen: a post with its comments. */
public interface PostViewContract {
    interface Presenter {
        /** Loads the post "ownerId_postId" and its comments; a comment id other than 0 is scrolled to. */
        void onCreate(String fullId, int commentId);

        void onAttachmentClick(Attachment attachment);

        void onDestroy();
    }

    interface View extends PostScreenView {
    }

    final class Companion {
        Companion() {
        }
    }
}
