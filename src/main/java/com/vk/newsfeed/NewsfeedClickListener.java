package com.vk.newsfeed;

import android.view.View;

import com.vk.extensions.ViewExt;
import com.vk.newsfeed.presenters.NewsfeedPresenter;

final class NewsfeedClickListener implements View.OnClickListener {
    final NewsfeedFragment fragment;

    NewsfeedClickListener(NewsfeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The click is dropped whenever ViewExt.shouldSkipClick() says so.
     */
    public final void onClick(View view) {
        if (!ViewExt.shouldSkipClick()) {
            ((NewsfeedPresenter)this.fragment.getPresenter()).onViewClick();
        }
    }
}
