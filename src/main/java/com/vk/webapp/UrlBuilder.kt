/*
 * Navigator that opens a URL by storing it under key_url; the target fragment defaults to
 * VkUiFragment.
 */
package com.vk.webapp

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

open class UrlBuilder @JvmOverloads constructor(url: String,
                                                fr: Class<out FragmentImpl> = VkUiFragment::class.java) : Navigator(fr) {
    init {
        args.putString("key_url", url)
    }

    /**
     * Returns this so the call can be chained.
     */
    fun enableInternalUrls(): UrlBuilder {
        args.putBoolean("needToProcessInternalUrl", true)
        return this
    }
}
