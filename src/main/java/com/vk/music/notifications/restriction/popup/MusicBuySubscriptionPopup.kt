/*
 * A popup that offers a music subscription, with a source string passed to both stats and
 * purchase. Building its view runs onCreate, logs the shown event, attaches the purchase helper to
 * the view's context and wires the cancel and buy buttons. dismiss detaches the helper, closes the
 * popup and calls onClose last.
 */
package com.vk.music.notifications.restriction.popup

import android.view.View
import android.widget.TextView
import com.vk.music.notifications.inapp.PopupNotification
import com.vk.music.stats.MusicStats
import com.vk.music.subscription.button.BuyMusicSubscriptionButton
import com.vk.music.utils.BoomViewHelper
import com.dalsaza.lite.R
import com.dalsaza.lite.data.Subscription
import com.dalsaza.lite.fragments.money.music.BuyMusicSubscriptionHelper

class MusicBuySubscriptionPopup(
        private val source: String,
        private val onCreate: () -> Unit,
        private val onClose: () -> Unit
) : PopupNotification() {
    override val layoutId: Int = R.layout.music_notification_buy_music_subscription

    private val subscriptionHelper = BuyMusicSubscriptionHelper<Subscription>()

    override fun onViewCreated(v: View) {
        onCreate()
        MusicStats.trackBuySubscriptionShown(source)

        // The helper stays attached until dismiss detaches it with the same view's context.
        v.context?.let { subscriptionHelper.attach(it) }

        val boomText = v.findViewById<TextView>(R.id.boom)
        BoomViewHelper.setupBoomText(boomText)

        val cancel = v.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener {
            dismiss()
        }

        val buttonHolder = v.findViewById<BuyMusicSubscriptionButton>(R.id.button_holder)
        // Each buy tap creates a new purchase listener.
        buttonHolder.setOnBuySubscriptionClickedListener { subscription ->
            subscriptionHelper.buy(v.context, subscription, source, BuySubscriptionPurchaseListener())
        }
    }

    /**
     * Cancel, a tap outside the content and outside callers all come through here, so onClose runs
     * on every close.
     */
    override fun dismiss() {
        val rootView = getContentView()
        // If no content view was ever set, the detach step is skipped.
        rootView?.context?.let {
            subscriptionHelper.detach(it)
        }
        super.dismiss()
        onClose()
    }
}
