/*
 * Wraps a comment whose reference never changes with a flag that starts false and changes only
 * through setInProgress.
 */
package com.vk.wall;

import com.dalsaza.lite.NewsComment;

/** A comment's row; it is in progress while an action on the comment runs. */
public class CommentDisplayItem {
    public final NewsComment comment;
    private boolean inProgress;

    public CommentDisplayItem(NewsComment comment) {
        this.comment = comment;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
