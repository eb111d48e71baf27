/*
 * Logs a fixed success message for each emitted Boolean, whether true or false.
 */
package com.vk.search.holder

import com.dalsaza.lite.utils.L

import io.reactivex.functions.Consumer

internal object RecentsAddSuccessConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        L.log("Profile successfully added to recents")
    }
}
