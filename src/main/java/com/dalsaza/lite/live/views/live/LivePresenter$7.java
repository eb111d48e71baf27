/*
 * On each Long from its stream, clears the presenter's waiting flag, then releases and restarts
 * the presenter; the tick value itself is ignored.
 */
package com.dalsaza.lite.live.views.live;

import io.reactivex.functions.Consumer;

class LivePresenter$7 implements Consumer<Long> {
    final LivePresenter presenter;

    LivePresenter$7(LivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Long tick) throws Exception {
        LivePresenter.setWaiting(this.presenter, false);
        this.presenter.release();
        this.presenter.start();
    }
}
