/*
 * A text button that fetches the music subscription once attached and sells it on tap. Attaching
 * disables it and shows a loading text, then asks the model. A ready subscription sets the priced
 * label and the click listener; no subscription falls back to loading the price from the store; an
 * error sets a message and calls onPriceFailed. Detaching calls the model's onDestroy.
 */
package com.vk.music.subscription.button

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.data.Subscription

/** The buy button: once shown it asks its model, then the store, for the priced subscription a tap buys. */
class BuyMusicSubscriptionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextView(context, attrs), BuyMusicSubscriptionButtonModelListener {

    private val model = BuyMusicSubscriptionButtonModel2()
    private var onBuySubscriptionClicked: (Subscription) -> Unit = BuyMusicSubscriptionButtonOnBuySubscriptionClickedListener1
    var onPriceFailed: () -> Unit = BuyMusicSubscriptionButtonOnPriceFailedListener1

    fun setOnBuySubscriptionClickedListener(listener: (Subscription) -> Unit) {
        onBuySubscriptionClicked = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Disabled until a subscription arrives, so a tap while loading does nothing.
        isEnabled = false
        setText(R.string.loading)
        model.requestSubscription(this)
    }

    override fun onDetachedFromWindow() {
        model.onDestroy()
        super.onDetachedFromWindow()
    }

    override fun onSubscriptionReady(subscription: Subscription) {
        model.setSubscription(subscription)
        text = context.getString(R.string.music_subscription_buy, subscription.price)
        isEnabled = true
        // The click captures this subscription; a later one replaces the listener.
        setOnClickListener { onBuySubscriptionClicked(subscription) }
    }

    override fun onNoSubscription() {
        // The loader reports back to this button through the same listener methods.
        BuyMusicSubscriptionButtonModel.PriceLoader(this).load()
    }

    /** Errors may come from the store's thread. */
    override fun onError(errorReason: Int) = ViewUtils.runOnUiThread {
        // Reason 1 gets the no-in-app text; any other code, such as 3 from the price loader, gets
        // the no-price text.
        setText(if (errorReason == 1) R.string.music_subscription_no_in_app else R.string.music_subscription_no_price)
        onPriceFailed()
    }
}
