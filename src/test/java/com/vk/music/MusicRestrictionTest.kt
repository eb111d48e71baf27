/*
 * Robolectric tests of the music restriction flows: playback taken over by another device,
 * restricted-track and background popups, the subscription purchase popup and button model, and
 * events parsed and passed on the Music bus. Tests that show popups set up the main screen first
 * and read each popup through the latest showing dialog. BillingService.isAvailable is shared by
 * all tests, so tests that set it restore false in finally.
 */
package com.vk.music

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.data.Subscription
import com.vk.api.base.ApiConfig
import com.vk.api.server.*
import com.vk.dto.music.CustomImage
import com.vk.dto.music.MusicTrack
import com.vk.music.MusicKit.dialog
import com.vk.music.MusicKit.main
import com.vk.music.MusicKit.texts
import com.vk.music.MusicKit.until
import com.vk.music.artists.chooser.ListItemSelectorBottomSheetOnClickListener
import com.vk.music.engine.*
import com.vk.music.engine.events.*
import com.vk.music.notifications.restriction.MusicRestrictionManager
import com.vk.music.notifications.restriction.popup.BuySubscriptionPurchaseListener
import com.vk.music.subscription.button.*
import org.appstore.billing.BillingService
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicRestrictionTest {
    /**
     * Each test gets a running server, which answers restriction lookups and records stats events.
     */
    @get:Rule
    val server = TestServer()

    /**
     * Root view of the showing dialog; throws if none is showing.
     */
    private fun popup() = dialog()!!.window!!.decorView

    /**
     * Every track has id 1 and owner 2; the argument adds further JSON fields after them.
     */
    private fun track(json: String) = MusicTrack(JSONObject("{\"id\":1,\"owner_id\":2,$json}"))

    @Test
    fun anotherDevicePausesPlaybackUntilItResumes() {
        main()
        val track = track("\"title\":\"Rain\"")
        AudioFacade.play(track)
        // An event carrying this device's own id is ignored: playback keeps playing and no popup
        // appears.
        Music.post(MusicRestrictedEvent(ApiConfig.DEVICE_ID, "Phone"))
        until { true }
        assertEquals(PlayerState.PLAYING, AudioFacade.state)
        assertNull(dialog())
        // A different device id pauses playback and shows a popup that names the device.
        Music.post(MusicRestrictedEvent("other", "Phone"))
        until { dialog() != null }
        assertEquals(PlayerState.PAUSED, AudioFacade.state)
        assertTrue(texts(popup()).any { "Phone" in it })
        // Playing again closes the popup.
        AudioFacade.play(track)
        assertNull(dialog())
    }

    @Test
    fun restrictedTrackPopupOpensItsLinkOrFallsBackToTheDefault() {
        main()
        // The server answers track code x with a title, button text and link for the popup.
        server.api.section<AudioSection>().restrictions["x"] = JSONObject().put("title", "T").put("button_text", "More").put("link", "https://example.com/x")
        AudioFacade.play(track("\"track_code\":\"x\",\"content_restricted\":1"))
        // The restriction is marked active at once, but the popup arrives later, so the test waits
        // for its title.
        assertTrue(MusicRestrictionManager.isRestrictionActive())
        until { dialog()?.let { texts(popup()).contains("T") } == true }
        // The button closes the popup and starts an activity for the configured link.
        popup().findViewById<View>(R.id.button).performClick()
        assertNull(dialog())
        assertEquals("https://example.com/x", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        // Code gone has no server entry, so the popup falls back to the default message.
        AudioFacade.play(track("\"track_code\":\"gone\",\"content_restricted\":1"))
        until { dialog()?.let { texts(popup()).contains("This track is not available") } == true }
        dialog()!!.dismiss()
    }

    @Test
    fun backgroundRestrictionIsCountedAndClosedByATapBesideIt() {
        main()
        MusicRestrictionManager.showBackgroundRestriction()
        assertTrue(texts(popup()).contains("Music paused"))
        // Following first children down from the content view reaches the popup's layout; a tap on
        // its first child keeps the popup, a tap on the layout itself closes it.
        val root = ((popup().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        root.getChildAt(0).performClick()
        assertTrue(dialog() != null)
        root.performClick()
        assertNull(dialog())
        // The test ends only once the server has recorded a music_restriction_alert stats event.
        until { server.api.section<StatsSection>().events.any { it.getString("e") == "music_restriction_alert" } }
    }

    @Test
    fun buyPopupSaysWhyNothingIsSoldAndThanksForABoughtOne() {
        main()
        MusicRestrictionManager.showBuyMusicSubscription("test")
        // Billing is unavailable by default, so the popup explains that nothing can be bought.
        until { texts(popup()).contains("Purchases are not available on this device") }
        popup().findViewById<View>(R.id.cancel).performClick()
        assertNull(dialog())
        // A completed purchase, even with null details, opens the thank-you popup.
        BuySubscriptionPurchaseListener().onPurchaseCompleted(null)
        assertTrue(texts(popup()).contains("Thank you! Your music subscription is active."))
        popup().findViewById<View>(R.id.button).performClick()
        assertNull(dialog())
    }

    @Test
    fun storePriceMakesTheButtonBuyButTheStoreAnswersUnpaid() {
        BillingService.isAvailable = true
        try {
            main()
            MusicRestrictionManager.showBuyMusicSubscription("test")
            val shown = dialog()
            // The price arrives asynchronously, and only then does the button offer it.
            until { texts(popup()).contains("Subscribe for 149.00 RUB a month") }
            popup().findViewById<View>(R.id.button_holder).performClick()
            until { true }
            // The store's unpaid answer leaves the same popup showing.
            assertSame(shown, dialog())
            popup().findViewById<View>(R.id.cancel).performClick()
        } finally {
            BillingService.isAvailable = false
        }
    }

    @Test
    fun subscriptionModelAnswersOnceARequest() {
        val heard = ArrayList<Any>()
        val listener = object : BuyMusicSubscriptionButtonModelListener {
            override fun onSubscriptionReady(subscription: Subscription) { heard += subscription.sku }
            override fun onError(errorReason: Int) { heard += errorReason }
            override fun onNoSubscription() { heard += "none" }
        }
        val model = BuyMusicSubscriptionButtonModel2()
        model.requestSubscription(listener)
        BuyMusicSubscriptionButtonModelPurchaseListener(BuyMusicSubscriptionButtonModel.PriceLoader(listener)).onPriceFailed(5)
        BillingService.isAvailable = true
        try {
            model.requestSubscription(listener)
            model.setSubscription(Subscription("s", "1"))
            model.requestSubscription(listener)
        } finally {
            BillingService.isAvailable = false
        }
        // Trace: no billing gives 1, the failed price with 5 is reported as reason 3, billing
        // without a subscription gives none, and after setSubscription the sku s.
        assertEquals(listOf(1, 3, "none", "s"), heard)
    }

    @Test
    fun eventsParseAndReachTheirListeners() {
        assertEquals(MusicRestrictedEvent("u1", "Phone"), MusicRestrictedEvent.PARSER.parse(JSONObject("{\"uuid\":\"u1\",\"device_name\":\"Phone\"}")))
        // device_name is required, so parsing without it throws JSONException.
        assertThrows(JSONException::class.java) { MusicRestrictedEvent.PARSER.parse(JSONObject("{\"uuid\":\"u1\"}")) }
        // Only events of the added type reach this subscriber, so the removed event posted first
        // is filtered out.
        val added = Music.events().ofType(MusicPlaylistAddedEvent::class.java).test()
        val playlist = MusicKit.playlist(1, 2)
        Music.post(MusicPlaylistRemovedEvent(playlist))
        Music.post(MusicPlaylistAddedEvent(playlist))
        assertSame(playlist, added.values().single().playlist)
    }

    @Test
    fun trackModelCallsTheOverriddenHookAndDefaultsDoNothing() {
        val added = ArrayList<MusicTrack?>()
        val model = MusicTrackModel()
        // EmptyListener lets the test override one hook while the others keep their empty
        // defaults.
        model.addListener(object : EmptyListener() {
            override fun onTrackAdded(model: MusicTrackModel, newTrack: MusicTrack?, error: com.vk.api.sdk.exceptions.VKApiExecutionException?, isSwitch: Boolean) {
                added += newTrack
            }
        })
        model.addTrack(track("\"title\":\"Rain\""))
        until { added.isNotEmpty() }
        // The added track keeps its title but comes back owned by the current user 1 instead of
        // source owner 2.
        assertEquals("Rain" to 1, added.single()!!.let { it.title to it.ownerId })
        // These calls only need to complete without throwing.
        ListItemSelectorBottomSheetOnClickListener.instance(CustomImage(null, null, null))
        BuyMusicSubscriptionButtonOnBuySubscriptionClickedListener1(Subscription("s", "1"))
        BuyMusicSubscriptionButtonOnPriceFailedListener1()
        EmptyAction.run()
    }
}
