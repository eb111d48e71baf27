package com.vk.utils.b;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/** Asks the API for its clock, so that times can be shown in server time. */
public class ServerTimeResolver {

    /** The listener hears the time in seconds, or the error, on the main thread. */
    public static Disposable resolve(Listener listener) {
        return new ApiRequest<Long>("utils.getServerTime") {
            @Override
            public Long parse(JSONObject json) {
                return json.optLong("response");
            }
        }.toUiObservable().subscribe(listener::onTimeResolved, error -> listener.onError());
    }
}
