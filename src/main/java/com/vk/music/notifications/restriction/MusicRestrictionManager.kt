/*
 * Coordinates music restriction popups in one process-wide object. initialize must run first: it
 * hooks player state, app foreground changes and MusicRestrictedEvent from Music.events(). If
 * another device starts playback while this one plays, it pauses and shows a device popup. If the
 * app is in the background, the device name waits in pendingSource until the app comes to the
 * foreground. Per-track popups come from a server request. restrictionActive is only stored here
 * for outside callers.
 */
package com.vk.music.notifications.restriction

import android.annotation.SuppressLint
import com.vk.api.audio.AudioGetRestrictionPopup
import com.vk.api.audio.AudioSendStartEvent
import com.vk.api.base.ApiConfig
import com.vk.common.AppStateTracker
import com.vk.dto.music.MusicDynamicRestriction
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.Music
import com.vk.music.engine.events.MusicRestrictedEvent
import com.vk.music.notifications.inapp.InAppNotificationManager
import com.vk.music.notifications.restriction.popup.MusicBuySubscriptionPopup
import com.vk.music.notifications.restriction.popup.MusicDynamicRestrictionPopup
import com.vk.music.notifications.restriction.popup.MusicSubscriptionsWasBoughtPopup
import com.vk.music.stats.MusicStats
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.AudioStateListener
import com.dalsaza.lite.audio.player.PlayerListener
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.audio.player.TrackInfo
import com.dalsaza.lite.utils.L
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

object MusicRestrictionManager : AppStateTracker.AppStateListener {

    /**
     * Set when a popup request starts and cleared by the success handler.
     */
    private var restrictionDisposable: Disposable? = null
    private var restrictionActive = false
    /**
     * Device name waiting for onAppForegrounded. Only the latest one is kept.
     */
    private var pendingSource: String? = null

    @SuppressLint("CheckResult")
    @JvmStatic
    fun initialize() {
        // Each call to initialize adds another player listener, app state listener and event
        // subscription.
        AudioFacade.addPlayerListener(object : PlayerListener.PlayerStateListenerAdapter() {
            override fun onStateChanged(state: PlayerState, trackInfo: TrackInfo?) {
                if (state == PlayerState.PAUSED) {
                    // A pause resets the playback tracker.
                    Music.playbackTracker().reset()
                }
                if (state == PlayerState.PLAYING) {
                    // Starting playback again closes any device or dynamic restriction popup still
                    // on screen.
                    InAppNotificationManager.hide(R.id.dynamic_restriction_popup)
                }
            }
        }, true)

        AppStateTracker.addListener(this)

        Music.events()
                .ofType(MusicRestrictedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RestrictedEventHandler)
    }

    private object RestrictedEventHandler : Consumer<MusicRestrictedEvent> {
        override fun accept(event: MusicRestrictedEvent) {
            val uuid = event.uuid
            val name = event.deviceName
            val trackInfo = AudioFacade.getCurrentTrack()
            // Tracks exempt from restriction keep playing even when another device starts.
            val withCoverRestriction = trackInfo?.isExemptFromRestriction() == true

            // The check only acts on events from a different device: a uuid equal to this device's
            // ApiConfig.DEVICE_ID is ignored. The player must also be PLAYING. The popup is passed
            // as the pause callback.
            if (ApiConfig.DEVICE_ID != uuid && AudioStateListener.inst.getPlayer()?.getState() == PlayerState.PLAYING && !withCoverRestriction) {
                AudioFacade.pause(Runnable { showDeviceRestriction(name) })
            }
        }
    }

    @JvmStatic
    fun requestRestrictionPopup(track: MusicTrack) {
        // Unrestricted tracks make no request.
        if (!track.isRestricted()) {
            return
        }

        // On success the popup described by the server is shown. On any error the default
        // title-only popup is shown.
        restrictionDisposable = AudioGetRestrictionPopup(track.getTrackId()).toObservable()
                .subscribe(DynamicRestrictionHandler, RequestErrorHandler)
    }

    private object DynamicRestrictionHandler : Consumer<MusicDynamicRestriction> {
        override fun accept(t: MusicDynamicRestriction) {
            restrictionDisposable = null
            val popup = MusicDynamicRestrictionPopup.create(t.getIcon(), t.getTitle(), t.getText(), t.getButtonText(), t.getLink())
            InAppNotificationManager.show(popup)
        }
    }

    private object RequestErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            showDefaultRestriction()
        }
    }

    @JvmStatic
    fun setRestrictionActive(value: Boolean) {
        restrictionActive = value
    }

    @JvmStatic
    fun isRestrictionActive() = restrictionActive

    private fun showDeviceRestriction(deviceName: String) {
        // In the background the popup is deferred. With no current activity the name is dropped
        // and nothing is shown.
        if (AppStateTracker.isInBackground()) {
            pendingSource = deviceName
        } else {
            val ctx = AppStateTracker.currentActivity() ?: return

            val popup = MusicDynamicRestrictionPopup.create(
                    image = R.drawable.music_logo_music_green_96,
                    title = ctx.getString(R.string.music_device_restriction_alert_title),
                    description = ctx.getString(R.string.audio_platform_restriction_text, deviceName),
                    buttonLabel = ctx.getString(R.string.audio_platform_restriction_description),
                    onClick = {},
                    goBackToLastAction = R.id.dynamic_restriction_popup)
            InAppNotificationManager.show(ctx, popup)
        }
    }

    @JvmStatic
    fun showDefaultRestrictionAlert() {
        MusicRestrictionManager.ignorePopupCallback()
    }

    @JvmStatic
    fun showBackgroundRestriction() {
        val ctx = AppStateTracker.currentActivity() ?: return
        MusicStats.trackRestrictionAlert(false)

        val popup = MusicDynamicRestrictionPopup.create(
                image = R.drawable.music_logo_music_green_96,
                title = ctx.getString(R.string.music_pause_alert_title),
                description = ctx.getString(R.string.music_restriction_background_description),
                buttonLabel = ctx.getString(R.string.music_restriction_background_subscribe_to_music),
                onClick = {})
        InAppNotificationManager.show(ctx, popup)
    }

    @JvmStatic
    fun showSubscriptionsBoughtPopup() {
        val popup = MusicSubscriptionsWasBoughtPopup()
        InAppNotificationManager.show(popup)
    }

    private fun showDefaultRestriction() {
        val ctx = AppStateTracker.currentActivity() ?: return
        val popup = MusicDynamicRestrictionPopup.create(
                image = R.drawable.music_logo_music_green_96,
                title = ctx.getString(R.string.music_restriction_default_title),
                onClick = {})

        // This popup is shown without a context, unlike the device and background popups.
        InAppNotificationManager.show(popup)
    }

    @JvmStatic
    fun showBuyMusicSubscription(source: String) {
        InAppNotificationManager.show(MusicBuySubscriptionPopup(
                source = source,
                onCreate = {},
                onClose = {}
        ))
    }

    override fun onAppForegrounded(value: Long) {
        // A deferred device popup is replayed once, then cleared.
        pendingSource?.let { showDeviceRestriction(it) }
        pendingSource = null
    }

    override fun onAppBackgrounded(value: Long) {

    }

    @JvmStatic
    fun ignorePopupCallback(callback: (() -> Unit)? = null) {
    }

    @JvmStatic
    fun sendAudioStartEvent(musicTrack: MusicTrack) {
        L.d("MusicMessageQueue", "sendAudioStartEvent()")
        // This sends ApiConfig.DEVICE_ID, the same id RestrictedEventHandler compares with each
        // event's uuid.
        AudioSendStartEvent(musicTrack.getAudioId(), ApiConfig.DEVICE_ID).send()
    }
}
