/*
 * Marks a user as selected once an Integer arrives, setting both the profile's flag and the
 * adapter item at the stored position, then redraws that row; the Integer's value is ignored.
 */
package com.dalsaza.lite.live.views.stat;

import com.dalsaza.lite.UserProfile;

import io.reactivex.functions.Consumer;

final class StatSelectConsumer implements Consumer<Integer> {
    final StatPresenter presenter;
    final UserProfile profile;
    final int position;

    StatSelectConsumer(StatPresenter presenter, UserProfile profile, int position) {
        this.presenter = presenter;
        this.profile = profile;
        this.position = position;
    }

    @Override
    public final void accept(Integer result) {
        this.profile.selected = true;
        this.presenter.getAdapter().getItems().get(this.position).setSelected(true);
        // A non-null payload makes this a partial change, so the row is rebound with that payload.
        this.presenter.getAdapter().notifyItemChanged(this.position, new Object());
    }
}
