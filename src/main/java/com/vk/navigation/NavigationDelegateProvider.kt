/*
 * The bound requires the host to be both an Activity and a FragmentManagerImplProvider, and the
 * returned delegate is typed to that same host.
 */
package com.vk.navigation

import android.app.Activity
import com.vk.core.fragments.FragmentManagerImplProvider

/** Implemented by the host activities; their delegate sees every navigation first. */
interface NavigationDelegateProvider<T> where T : Activity, T : FragmentManagerImplProvider {
    fun getNavigationDelegate(): NavigationDelegate<T>
}
