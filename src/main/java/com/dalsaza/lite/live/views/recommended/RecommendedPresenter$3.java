/*
 * Observer for the recommended-owners load: each emitted list is stored in the presenter, and
 * every outcome hides the progress indicator. The error indicator is shown only on failure and
 * hidden on each list and on completion.
 */
package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class RecommendedPresenter$3 extends DisposableObserver<List<VideoOwner>> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$3(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // Completion repeats onNext's hiding, which also covers a stream that completes without
        // emitting any list.
        RecommendedPresenter.getView(this.presenter).setProgressVisibility(false);
        RecommendedPresenter.getView(this.presenter).setErrorVisibility(false);
    }

    @Override
    public void onError(Throwable e) {
        RecommendedPresenter.getView(this.presenter).setProgressVisibility(false);
        RecommendedPresenter.getView(this.presenter).setErrorVisibility(true);
    }

    @Override
    public void onNext(List<VideoOwner> owners) {
        RecommendedPresenter.setOwners(this.presenter, owners);
        RecommendedPresenter.getView(this.presenter).setProgressVisibility(false);
        RecommendedPresenter.getView(this.presenter).setErrorVisibility(false);
    }
}
