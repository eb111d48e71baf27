/*
 * Every call from the page goes to the owning fragment. webView is read from the owner each time,
 * so it is null once the owner's view is destroyed, and posted work is then dropped.
 */
package com.vk.webapp

import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/** What a page in a [VkUiFragment] may call; the calls come on a background thread. */
open class VkUiFragmentJsBridge(private val owner: VkUiFragment) {
    val webView: WebView? get() = owner.webView

    /** A plain page gets no access token. */
    @JavascriptInterface
    open fun VKWebAppGetAuthToken(data: String) {
        webView?.post { owner.sendEvent("VKWebAppAccessTokenFailed", JSONObject().put("error", "not allowed")) }
    }

    fun sendEvent(type: String, data: JSONObject) = owner.sendEvent(type, data)
}
