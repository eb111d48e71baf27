package com.dalsaza.lite

import android.app.Activity
import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.vk.common.AppStateTracker
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorConfig
import com.vk.newsfeed.HomeFragment

class LiteApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        Fresco.initialize(this)
        AppStateTracker.register(this)
        Navigator.setConfig(AppNavigatorConfig)
    }

    /** The main activity shows the feed; every other screen opens in the fragment wrapper. */
    object AppNavigatorConfig : NavigatorConfig {
        override fun isFullscreen(): Boolean = false

        override fun getSecondaryActivity(): Class<out Activity> = FragmentWrapperActivity::class.java

        override fun getMainActivity(): Class<out Activity> = MainActivity::class.java

        override fun getDefaultFragment(): Class<out FragmentImpl> = HomeFragment::class.java
    }
}
