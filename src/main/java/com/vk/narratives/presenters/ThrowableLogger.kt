/*
 * An RxJava error consumer that passes each received throwable to L.d.
 */
package com.vk.narratives.presenters

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object ThrowableLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) = L.d(t)
}
