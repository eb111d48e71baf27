/*
 * Swallows every Throwable passed to it, for RxJava error callbacks.
 */
package com.vk.search.holder

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        //ignore error
    }
}
