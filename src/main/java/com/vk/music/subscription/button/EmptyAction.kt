/*
 * An RxJava Action whose run method performs no work.
 */
package com.vk.music.subscription.button

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
    }
}
