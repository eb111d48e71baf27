/*
 * Rx error consumer that logs each throwable through L.d.
 */
package com.vk.music.playlist.modern

import com.dalsaza.lite.utils.L

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        L.d(t)
    }
}
