/*
 * View is generic in P, the presenter type getPresenter returns, so each screen names its own.
 */
package com.vk.wall;

/** A screen with a list of comments. */
public interface CommentsListContract {
    interface View<P> {
        P getPresenter();

        /** Shows that the comments are loading, or no longer. */
        void setCommentsLoading(boolean loading);
    }
}
