/*
 * Declares how the buy button gets its subscription, plus a loader that asks PurchasesManager for
 * the music subscription's price on the io scheduler. The loader passes itself to the purchase
 * listener, which reaches listener through it; if the call itself throws, listener gets error 3.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.data.PurchasesManager
import com.dalsaza.lite.data.Subscription
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/** Where the buy button gets the subscription it sells. */
interface BuyMusicSubscriptionButtonModel {
    fun requestSubscription(listener: BuyMusicSubscriptionButtonModelListener)

    fun onDestroy()

    /** Asks the store for the subscription's price off the main thread; [listener] hears the result. */
    class PriceLoader(val listener: BuyMusicSubscriptionButtonModelListener) {
        fun load() {
            Completable.fromAction { PurchasesManager.loadPrice(Subscription.MUSIC, BuyMusicSubscriptionButtonModelPurchaseListener(this)) }
                    .subscribeOn(Schedulers.io())
                    .subscribe(EmptyAction, { listener.onError(3) })
        }
    }
}
