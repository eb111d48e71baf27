/*
 * Sets up the process-wide services once at start: image loading, app-state and usage tracking,
 * navigation, the video and music hooks, the headphone-unplug receiver and the messaging engine.
 * The engine is built once, for the account that is current when the process starts, and is
 * stopped in onTerminate. AppNavigatorConfig is what Navigator consults to pick host activities:
 * MainActivity for top-level starts, FragmentWrapperActivity for the rest, and HomeFragment as the
 * default screen.
 */
package com.dalsaza.lite

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.media.AudioManager
import com.dalsaza.lite.audio.player.BecomingNoisyReceiver
import com.dalsaza.lite.auth.VKAccountManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.vk.api.base.ApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.bridges.AppVideoBridge
import com.vk.bridges.VideoBridgeProvider
import com.vk.common.AppStateTracker
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImEngineHolder
import com.vk.im.engine.internal.ImEnvironmentImpl
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.ui.bridges.ImBridge
import com.vk.im.ui.bridges.ImBridgeHolder
import com.vk.instantjobs.components.appstate.DefaultAppStateDetector
import com.vk.instantjobs.utils.LogCatLogger
import com.vk.music.notifications.restriction.MusicRestrictionManager
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorConfig
import com.vk.newsfeed.HomeFragment
import com.vk.stats.AppUseTime
import com.vk.stats.VkParentSectionProvider

class LiteApplication : Application() {
    /** Whether the app is in the foreground, in the background or idle, for background jobs. */
    lateinit var appState: DefaultAppStateDetector

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        Fresco.initialize(this)
        AppStateTracker.register(this)
        AppStateTracker.addListener(AppUseTime)
        AppUseTime.setParentSectionProvider(VkParentSectionProvider)
        // From here on, Navigator opens screens in the activities that AppNavigatorConfig names.
        Navigator.setConfig(AppNavigatorConfig)
        VideoBridgeProvider.set(AppVideoBridge)
        MusicRestrictionManager.initialize()
        // Headphones unplugged: since Android 8 only a receiver registered at run time gets this broadcast.
        registerReceiver(BecomingNoisyReceiver(), IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // The messaging UI's bridge is given SendActivity as its activity class.
        ImBridgeHolder.set(ImBridge(ImBridge.Activities(SendActivity::class.java)))
        // The member is a USER-type member with the current account's uid. Nothing here rebuilds
        // the engine when the account changes later.
        val member = Member(MemberType.USER, VKAccountManager.getCurrent().uid)
        ImEngineHolder.set(ImEngine(ImEnvironmentImpl(this, ImConfig(), VKApiManager(), member, ApiConfig.DEVICE_ID)))
        // appState is lateinit, so reading it before onCreate has run throws.
        appState = DefaultAppStateDetector(this, LogCatLogger("InstantJobs"))
    }

    override fun onTerminate() {
        // Stops the messaging engine that onCreate set, before the application ends.
        ImEngineHolder.get().stop()
        super.onTerminate()
    }

    /** The main activity shows the feed; every other screen opens in the fragment wrapper. */
    object AppNavigatorConfig : NavigatorConfig {
        /**
         * Screens open in a normal, non-fullscreen window.
         */
        override fun isFullscreen(): Boolean = false

        override fun getSecondaryActivity(): Class<out Activity> = FragmentWrapperActivity::class.java

        override fun getMainActivity(): Class<out Activity> = MainActivity::class.java

        override fun getDefaultFragment(): Class<out FragmentImpl> = HomeFragment::class.java
    }
}
