/*
 * A function object that takes a Subscription and passes it to onSubscriptionClicked, whose body
 * does nothing.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.data.Subscription

internal object BuyMusicSubscriptionButtonOnBuySubscriptionClickedListener1 : ((Subscription) -> Unit) {
    override fun invoke(p1: Subscription) {
        onSubscriptionClicked(p1)
    }

    fun onSubscriptionClicked(subscription: Subscription) {
    }
}
