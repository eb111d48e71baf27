/*
 * Starts activities from an Activity, first letting the activity's navigation delegate, if the
 * activity provides one, intercept the intent, and calling the platform start methods only when
 * nothing intercepts it.
 */
package com.vk.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

internal class ActivityBasedLauncher(private val activity: Activity) : ActivityLauncher {

    override fun getContext(): Context {
        return activity
    }

    override fun launch(intent: Intent) {
        val provider = activity as? NavigationDelegateProvider<*>
        provider?.let {
            val delegate = it.getNavigationDelegate()
            if (delegate?.interceptIntent(intent) == true) return
        }

        this.activity.startActivity(intent)
    }

    override fun launchForResult(intent: Intent, requestCode: Int) {
        val provider = activity as? NavigationDelegateProvider<*>
        // A result request is offered to the delegate only when the delegate reports a current
        // fragment; with no fragment, it goes straight to startActivityForResult.
        val currentFragment = provider?.getNavigationDelegate()?.getCurrentFragment()
        // A current fragment can only be found through a provider, so the provider is set here
        if (currentFragment == null || !provider!!.getNavigationDelegate().interceptStartActivityForResult(currentFragment, intent, requestCode)) {
            this.activity.startActivityForResult(intent, requestCode)
        }
    }
}
