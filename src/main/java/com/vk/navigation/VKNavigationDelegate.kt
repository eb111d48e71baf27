/*
 * Navigation delegate base that adds empty toolbar-attachment hooks for two fragment types and
 * opens links through openUrl with the referrer "other".
 */
package com.vk.navigation

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.vk.common.links.openUrl
import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentManagerImplProvider
import me.grishka.appkit.fragments.AppKitFragment

abstract class VKNavigationDelegate<out T : Activity> : NavigationDelegate<T>
where T : FragmentManagerImplProvider
{
    constructor(activity: T, topLevel: Boolean) : super(activity, topLevel) {}

    open fun attachToolbar(fragment: BaseFragment, toolbar: Toolbar) {
    }

    override fun openLink(url: String?) {
        openUrl(getActivity(), url = url, ref = "other")
    }

    // The overload is chosen by the fragment's static type; both overloads do nothing until a
    // subclass overrides them.
    open fun attachToolbar(fragment: AppKitFragment, toolbar: Toolbar) {
    }
}
