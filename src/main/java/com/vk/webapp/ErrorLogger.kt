/*
 * Stateless Rx error consumer that only passes each throwable to L.d.
 */
package com.vk.webapp

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        L.d(t)
    }
}
