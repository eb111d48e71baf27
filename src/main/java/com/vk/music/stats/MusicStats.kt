/*
 * Sends the music screens' statistics: each method builds a named event with one parameter and
 * sends it to the server at once.
 */
package com.vk.music.stats

import com.dalsaza.lite.data.Analytics

/** The music screens' statistics events, sent to the server. */
object MusicStats {
    /** [dynamic]: the alert came from the server rather than from the player. */
    @JvmStatic
    fun trackRestrictionAlert(dynamic: Boolean) =
            Analytics.track("music_restriction_alert").addParam("dynamic", dynamic).toServer().send()

    /**
     * Records one event each time the buy offer is shown, with the given source string.
     */
    @JvmStatic
    fun trackBuySubscriptionShown(source: String) =
            Analytics.track("music_buy_subscription_shown").addParam("source", source).toServer().send()
}
