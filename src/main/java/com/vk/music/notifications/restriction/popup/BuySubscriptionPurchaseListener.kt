/*
 * MusicBuySubscriptionPopup hands this to the purchase helper. A completed purchase makes
 * MusicRestrictionManager show the subscriptions-bought popup, whatever the item.
 */
package com.vk.music.notifications.restriction.popup

import com.vk.music.notifications.restriction.MusicRestrictionManager
import com.dalsaza.lite.data.PurchasesManager
import com.dalsaza.lite.data.Subscription

class BuySubscriptionPurchaseListener : PurchasesManager.PurchaseListener<Subscription> {
    override fun onPurchaseFailed(item: Subscription?) {

    }

    override fun onPurchaseCompleted(item: Subscription?) {
        MusicRestrictionManager.showSubscriptionsBoughtPopup()
    }
}
