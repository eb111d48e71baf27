/*
 * A no-argument function object whose call reaches an empty onPriceFailed.
 */
package com.vk.music.subscription.button

internal object BuyMusicSubscriptionButtonOnPriceFailedListener1 : (() -> Unit) {
    override fun invoke() {
        onPriceFailed()
    }

    fun onPriceFailed() {
    }
}
