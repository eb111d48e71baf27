/*
 * Maps each failure it is given to an observable: a one-shot 3000 ms timer for a VK API execution
 * error with code 6, and otherwise an error observable carrying the same throwable.
 */
package com.dalsaza.lite.live.views.live;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class LivePresenter$8$1 implements Function<Throwable, ObservableSource<?>> {
    final LivePresenter$8 retryRule;

    LivePresenter$8$1(LivePresenter$8 retryRule) {
        this.retryRule = retryRule;
    }

    @Override
    public ObservableSource<?> apply(Throwable e) throws Exception {
        boolean retry;
        // The instanceof test guards the cast, so a non-VK throwable, or a VK error with another
        // code such as 5, sets retry to false.
        if(e instanceof VKApiExecutionException && ((VKApiExecutionException)e).getCode() == 6) {
            retry = true;
        } else {
            retry = false;
        }

        // API error 6 is retried after a pause of 3 seconds, any other error is passed on
        if (retry) {
            return Observable.timer(3000L, TimeUnit.MILLISECONDS);
        }
        return Observable.error(e);
    }
}
