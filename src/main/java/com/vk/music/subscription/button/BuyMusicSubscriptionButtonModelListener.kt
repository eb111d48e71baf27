/*
 * Callbacks for the outcome of a subscription request: a ready subscription, an integer error
 * reason, or none available.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.data.Subscription

interface BuyMusicSubscriptionButtonModelListener {
    fun onSubscriptionReady(subscription: Subscription)
    fun onError(errorReason: Int)
    fun onNoSubscription()
}
