package com.vk.webapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.vk.core.fragments.FragmentImpl

/** A web app or page of the network in a WebView; the address is the "key_url" argument. */
open class VkUiFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(inflater.context).apply { loadUrl(arguments?.getString("key_url") ?: "") }

    /** Opens a page in this screen. */
    class UrlBuilder(url: String) : com.vk.webapp.UrlBuilder(url)
}
