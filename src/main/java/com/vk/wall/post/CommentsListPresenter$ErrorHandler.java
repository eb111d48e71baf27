/*
 * Error consumer for an operation on one comment. It clears that comment's in-progress mark in the
 * presenter's adapter and refreshes its row. A VK API execution error is then passed to
 * ApiUtils.showError with the app context.
 */
package com.vk.wall.post;

import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.AppContextHolder;
import com.dalsaza.lite.NewsComment;

import io.reactivex.functions.Consumer;

final class ErrorHandler implements Consumer<Throwable> {
    final CommentsListPresenter presenter;
    final NewsComment comment;

    ErrorHandler(CommentsListPresenter presenter, NewsComment newsComment) {
        this.presenter = presenter;
        comment = newsComment;
    }

    @Override
    public final void accept(Throwable error) {
        int position = CommentsListPresenter.indexOfComment(presenter, comment);
        // A negative index means the comment is not in the list, so only the error display step
        // runs.
        if (position >= 0) {
            CommentsListPresenter.getAdapter(presenter).getItem(position).setInProgress(false);
            CommentsListPresenter.getAdapter(presenter).notifyItemChanged(position);
        }
        if (error instanceof VKApiExecutionException) {
            ApiUtils.showError(AppContextHolder.context, (VKApiExecutionException) error);
        }
    }
}
