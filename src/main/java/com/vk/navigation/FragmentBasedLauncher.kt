/*
 * Starts activities for a fragment. The host activity's navigation delegate gets the first chance
 * to intercept; otherwise the fragment's own start methods run, so results are delivered back to
 * the fragment.
 */
package com.vk.navigation

import android.content.Context
import android.content.Intent
import com.vk.core.fragments.FragmentImpl

internal class FragmentBasedLauncher(private val fragment: FragmentImpl) : ActivityLauncher {

    override fun getContext(): Context {
        // Throws when the fragment is not attached to an activity.
        return fragment.getActivity()!!
    }

    override fun launch(intent: Intent) {
        val provider = fragment.getActivity() as? NavigationDelegateProvider<*>
        val delegate = provider?.getNavigationDelegate()
        if (delegate == null || !delegate.interceptIntent(intent)) {
            fragment.startActivity(intent)
        }
    }

    override fun launchForResult(intent: Intent, requestCode: Int) {
        val activity = fragment.getActivity()
        val delegate = (activity as? NavigationDelegateProvider<*>)?.getNavigationDelegate()
        // A missing provider or delegate makes the result null, which is not true, so the fragment
        // starts the activity itself.
        if (delegate?.interceptStartActivityForResult(fragment, intent, requestCode) != true) {
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
