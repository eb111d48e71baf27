/*
 * Answers a subscription request at once from a Subscription stored through setSubscription. It
 * reports error code 1 when in-app purchases can't be used, the stored subscription when there is
 * one, and no subscription otherwise.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.data.PurchasesManager
import com.dalsaza.lite.data.Subscription
import com.dalsaza.lite.utils.L

class BuyMusicSubscriptionButtonModel2 : BuyMusicSubscriptionButtonModel {
    private var subscription: Subscription? = null


    /**
     * Each call fires exactly one listener callback, and the in-app check runs before the stored
     * value is looked at.
     */
    override fun requestSubscription(listener: BuyMusicSubscriptionButtonModelListener) {
        if (!PurchasesManager.canUseInApp()) {
            L.d("BMSBM", "Can't use in-app(device)")
            listener.onError(1)
            return
        }

        val subscription1 = getSubscription()
        if (subscription1 != null) {
            listener.onSubscriptionReady(subscription1)
            return
        }
        listener.onNoSubscription()
    }



    override fun onDestroy() {
    }

    /**
     * The value set here is what the next requestSubscription reports; null makes it call
     * onNoSubscription.
     */
    fun setSubscription(subscription1: Subscription?) {
        subscription = subscription1
    }

    fun getSubscription(): Subscription? {
        return subscription
    }
}
