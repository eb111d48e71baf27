/*
 * All callers share INSTANCE through getInstance, so posts and subscriptions meet on one subject.
 */
package com.vk.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's event bus: each posted event reaches those subscribed to [events] at that moment. */
class RxBus {
    /**
     * toSerialized lets post run on several threads while subscribers still get one event at a
     * time.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun events(): Observable<Any> = subject

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
