/*
 * Takes the error stream that retryWhen gives and maps every error through a LivePresenter$8$1
 * holding this function. Under retryWhen, each item from the result resubscribes the call, and an
 * error from it ends the call.
 */
package com.dalsaza.lite.live.views.live;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** The retry rule of the live presenter's calls, for retryWhen: each error goes through LivePresenter$8$1. */
class LivePresenter$8 implements Function<Observable<Throwable>, ObservableSource<?>> {
    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new LivePresenter$8$1(this));
    }
}
