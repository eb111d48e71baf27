package com.dalsaza.lite

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.newsfeed.HomeFragmentNavigator

/** The launcher activity: shows the default fragment, or the one a top-level start names. */
class MainActivity : NavigationActivity(true) {
    override fun createFragment(): FragmentImpl? =
            Navigator.extractFragmentEntry(intent.extras)?.instantiate() ?: HomeFragmentNavigator().createFragment()
}
