/*
 * Click listener that calls the NewsfeedFragment presenter's onViewClick, unless
 * ViewExt.shouldSkipClick says the click should be ignored.
 */
package com.vk.newsfeed;

import android.view.View;

import com.vk.extensions.ViewExt;

final class NewsfeedClickListener implements View.OnClickListener {
    final NewsfeedFragment fragment;

    NewsfeedClickListener(NewsfeedFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (!ViewExt.shouldSkipClick()) {
            this.fragment.getPresenter().onViewClick();
        }
    }
}
