/*
 * RxJava action that, when run, sets the presenter's loading flag back to false through its static
 * accessor.
 */
package com.vk.wall.post;

import io.reactivex.functions.Action;

final class CompletionAction implements Action {
    final CommentsListPresenter presenter;

    CompletionAction(CommentsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        CommentsListPresenter.setLoading(presenter, false);
    }
}
