/*
 * Adapts PurchasesManager price callbacks for a PriceLoader owner. A loaded product is handed to
 * PurchaseProductRunnable on the UI thread. A failure is logged and reported to the owner's
 * listener as error code 3.
 */
package com.vk.music.subscription.button

import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.data.Purchase
import com.dalsaza.lite.data.PurchasesManager
import com.dalsaza.lite.utils.L

internal class BuyMusicSubscriptionButtonModelPurchaseListener(val owner: BuyMusicSubscriptionButtonModel.PriceLoader) : PurchasesManager.PriceCallback() {

    override fun onPurchaseLoaded(product: Purchase.Product) {
        ViewUtils.runOnUiThread(PurchaseProductRunnable(this, product))
    }

    override fun onPriceFailed(error: Int) {
        L.d("BMSBM", "GetPriceFailed code: " + error)
        owner.listener.onError(3)
    }
}
