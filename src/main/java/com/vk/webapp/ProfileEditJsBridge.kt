/*
 * JavaScript bridge for the profile edit page: token requests are posted to the web view, and an
 * edit-success call sets RESULT_OK on the fragment.
 */
package com.vk.webapp

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import com.dalsaza.lite.ViewUtils

class ProfileEditJsBridge(private val fragment: VkUiProfileEditFragment) : VkUiFragmentJsBridge(fragment) {

    @JavascriptInterface
    override fun VKWebAppGetAuthToken(data: String) {
        // If webView is null the request is dropped.
        webView?.post(AuthTokenRunnable(this, data))
    }

    @JavascriptInterface
    @SuppressLint
    fun VKWebAppProfileEditSuccess(data: String) {
        // JavascriptInterface calls arrive off the UI thread, so setResult is moved onto it.
        ViewUtils.runOnUiThread(Runnable {
            fragment.setResult(Activity.RESULT_OK)
        })
    }

}
