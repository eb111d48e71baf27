/*
 * Zero-argument callback that builds an https link to the about_service page on VkUiFragment.HOST,
 * with the fragment's app id and the current language, and opens it from that fragment.
 */
package com.vk.webapp

import android.net.Uri
import com.vk.core.util.LangUtils

class AboutServiceLambda(private val fragment: VkUiConnectFragment) : (() -> Unit) {
    override fun invoke() {
       openAboutService()
    }

    private fun openAboutService() {
        fragment.run {
            val url = Uri.Builder()
                    .scheme("https")
                    .authority(VkUiFragment.HOST)
                    .appendPath("about_service")
                    .appendQueryParameter("app_id", appId.toString())
                    .appendQueryParameter("lang", LangUtils.getLanguage())
                    .toString()

            UrlBuilder(url).open(this)
        }
    }
}
