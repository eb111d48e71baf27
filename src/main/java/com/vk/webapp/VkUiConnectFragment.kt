/*
 * Wraps the plain page in a vertical layout under a toolbar. The toolbar's navigation closes the
 * screen, and its two menu items show the service info and add the app to the menu. The page gets
 * VkUiConnectBridge, which adds QR opening and replaces the token call with a scope-choice dialog.
 * The scopes the user keeps are handed to RequestScopesLambda, and sendScopes turns a list of
 * scopes into the request that AuthTokenRunnable expects.
 */
package com.vk.webapp

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.data.ApiApplication
import com.vk.api.base.BooleanRequest
import org.json.JSONObject

/** A mini app: its page under a toolbar that closes it, tells about the service and adds it to the menu. */
class VkUiConnectFragment : VkUiFragment() {
    /**
     * This is 0 when the arguments hold no "app".
     */
    val appId: Int get() = arguments?.getParcelable<ApiApplication>("app")?.id ?: 0
    /**
     * Set in onCreateView; getRootView throws if it is called before the view is created.
     */
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val toolbar = Toolbar(inflater.context)
        toolbar.title = arguments?.getString("key_title")
        toolbar.setNavigationIcon(R.drawable.ic_dismiss_24)
        toolbar.setNavigationOnClickListener(FinishClickListener(this))
        // Returning true marks the click as handled.
        toolbar.menu.add(Menu.NONE, 1, Menu.NONE, R.string.vk_apps_about_service).setOnMenuItemClickListener { AboutServiceLambda(this).invoke(); true }
        toolbar.menu.add(Menu.NONE, 2, Menu.NONE, R.string.vk_apps_add_to_menu).setOnMenuItemClickListener { addToMenu(); true }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // super.onCreateView creates the WebView and registers the bridge, so it must run for
            // the page to work at all.
            addView(super.onCreateView(inflater, this, savedInstanceState), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            root = this
        }
    }

    fun getRootView(): View = root!!

    private fun addToMenu() {
        // Sends the appId that is current at tap time; success goes to MenuCacheConsumer.
        object : BooleanRequest("apps.addToMenu") {}.param("app_id", appId).toUiObservable().subscribe(MenuCacheConsumer(this), ErrorLogger)
    }

    override fun createJsBridge(): VkUiFragmentJsBridge = VkUiConnectBridge()

    inner class VkUiConnectBridge : VkUiFragmentJsBridge(this) {
        fun getFragment() = this@VkUiConnectFragment

        @JavascriptInterface
        fun VKWebAppOpenQR(data: String) {
            // Page calls arrive off the UI thread, so the work is posted to the WebView. After the
            // view is gone, webView is null and the call is dropped.
            webView?.post(OpenQrRunnable(this, data))
        }

        /** The user chooses which of the scopes the app asks for ({"scope": "a,b", "request_id"}) it gets. */
        @JavascriptInterface
        override fun VKWebAppGetAuthToken(data: String) {
            webView?.post {
                val request = JSONObject(data)
                // Blank parts are dropped: "friends,,photos" gives [friends, photos], and an empty
                // scope gives no items.
                val scopes = request.optString("scope").split(',').filter { it.isNotEmpty() }
                // Every scope starts checked; the listener then flips single entries as the user
                // taps them.
                val chosen = BooleanArray(scopes.size) { true }
                val onChosen = RequestScopesLambda(this, scopes, appId, request.optString("request_id"))
                VKAlertDialog.Builder(requireContext())
                        .setTitle(R.string.vk_apps_request_scopes)
                        .setMultiChoiceItems(scopes.toTypedArray(), chosen) { _, i, checked -> chosen[i] = checked }
                        .setPositiveButton(android.R.string.ok) { _, _ -> onChosen(scopes.filterIndexed { i, _ -> chosen[i] }) }
                        .setNegativeButton(android.R.string.cancel, DismissListener)
                        .show()
            }
        }

        // Only request_id is carried over from the page's data.
        fun buildQrParams(data: String): JSONObject = JSONObject().put("request_id", JSONObject(data).optString("request_id"))

        fun sendScopes(appId: Int, scopes: List<String>, requestId: String) {
            // Scopes are joined with commas, so [friends, photos] becomes "friends,photos". The
            // runnable runs at once on the calling thread, and its request answers through
            // toUiObservable.
            AuthTokenRunnable(this, JSONObject().put("app_id", appId).put("scope", scopes.joinToString(",")).put("request_id", requestId).toString()).run()
        }
    }
}
