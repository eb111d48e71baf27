/*
 * Reacts to each HideRecommendedEvent by calling setHidden(true) on the presenter's view; the
 * event's contents are never read, so any such event hides it.
 */
package com.dalsaza.lite.live.views.recommended;

import com.vk.dto.live.HideRecommendedEvent;

import io.reactivex.functions.Consumer;

class RecommendedPresenter$1 implements Consumer<HideRecommendedEvent> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$1(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(HideRecommendedEvent event) throws Exception {
        RecommendedPresenter.getView(this.presenter).setHidden(true);
    }
}
