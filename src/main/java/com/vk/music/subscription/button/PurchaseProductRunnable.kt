/*
 * Turns a store product into a ready subscription: from the purchase listener it reaches the
 * owning loader's listener and gives it the product wrapped in a Subscription.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.data.Purchase
import com.dalsaza.lite.data.Subscription

/** Hands the store's product to the price loader's listener as a subscription ready to buy. */
internal class PurchaseProductRunnable(
        private val callback: BuyMusicSubscriptionButtonModelPurchaseListener,
        private val product: Purchase.Product
) : Runnable {
    override fun run() {
        callback.owner.listener.onSubscriptionReady(Subscription(product))
    }
}
