/*
 * Allows purchases only while a context is attached; buy forwards the item's sku to
 * PurchasesManager.
 */
package com.dalsaza.lite.fragments.money.music

import android.content.Context
import com.dalsaza.lite.data.PurchasesManager
import com.dalsaza.lite.data.Subscription

/** Buys subscriptions for the screen whose context it is attached to; detached, it buys nothing. */
class BuyMusicSubscriptionHelper<T : Subscription> {
    private var context: Context? = null

    fun attach(context: Context) {
        this.context = context
    }

    fun detach(context: Context) {
        // An identity check: a detach with some other context leaves the current one attached.
        if (this.context === context) this.context = null
    }

    /** [source] names the screen the purchase started from. */
    fun buy(context: Context, item: T, source: String, listener: PurchasesManager.PurchaseListener<T>) {
        // While detached, buy returns silently and the listener hears nothing.
        if (this.context == null) return
        PurchasesManager.purchase(item.sku, item, listener)
    }
}
