/*
 * A thin wrapper over BillingService; every call answers its callback before returning, on the
 * caller's thread.
 */
package com.dalsaza.lite.data

import org.appstore.billing.BillingService

/** The app's in-app purchases, made through the app store's billing service. */
object PurchasesManager {
    /**
     * The only error code onPriceFailed receives, sent when BillingService has no price for the
     * sku.
     */
    const val ERROR_NO_PRICE = 1

    interface PurchaseListener<T> {
        fun onPurchaseFailed(item: T?)
        fun onPurchaseCompleted(item: T?)
    }

    abstract class PriceCallback {
        abstract fun onPurchaseLoaded(product: Purchase.Product)
        abstract fun onPriceFailed(error: Int)
    }

    @JvmStatic
    fun canUseInApp() = BillingService.isAvailable

    @JvmStatic
    fun loadPrice(sku: String, callback: PriceCallback) {
        val price = BillingService.price(sku)
        if (price != null) callback.onPurchaseLoaded(Purchase.Product(sku, price)) else callback.onPriceFailed(ERROR_NO_PRICE)
    }

    /** Buys [sku]; the listener hears about [item] whether it was paid for or not. */
    @JvmStatic
    fun <T> purchase(sku: String, item: T?, listener: PurchaseListener<T>) {
        // item is passed to the listener untouched, and it may be null.
        if (BillingService.purchase(sku)) listener.onPurchaseCompleted(item) else listener.onPurchaseFailed(item)
    }
}
