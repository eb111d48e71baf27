/*
 * Builds a JavaScript-enabled WebView with a loader laid over its center, and registers the bridge
 * from createJsBridge as "AndroidBridge" before loading the page. Events go the other way through
 * sendEvent, which calls the page's window.AndroidBridgeEvent. Everything tied to the view lives
 * between onCreateView and onDestroyView: afterwards webView and the commands controller are null,
 * so late bridge posts and events do nothing. QR scan results come back through onActivityResult
 * to the commands controller.
 */
package com.vk.webapp

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.dalsaza.lite.VKAlertDialog
import com.vk.api.sdk.VKApiManager
import com.vk.core.fragments.FragmentImpl
import com.vk.webapp.a.VkAppsLoader
import com.vk.webapp.commands.VkUiCommandsController
import org.json.JSONObject

/** A web page ("key_url") in a WebView; it calls the app through "AndroidBridge" and hears [sendEvent]. */
open class VkUiFragment : FragmentImpl() {
    var webView: WebView? = null
        private set
    private var commandsController: VkUiCommandsController? = null
    private val commandHandler = CommandHandler()

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val loader = VkAppsLoader(ctx)
        val web = WebView(ctx)
        web.settings.javaScriptEnabled = true
        // Hidden until the first progress report below 100.
        loader.visibility = View.GONE
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The visibility check keeps start() from running again on every progress step.
                // For the steps 10, 40 and 100, the loader starts at 10 and stops at 100.
                if (newProgress < 100 && loader.visibility != View.VISIBLE) {
                    loader.visibility = View.VISIBLE
                    loader.start()
                } else if (newProgress == 100) {
                    loader.stop()
                    loader.visibility = View.GONE
                }
            }
        }
        webView = web
        // Created before the bridge is added, so commands from the page find a controller.
        commandsController = VkUiCommandsController(this)
        // Subclasses choose the bridge by overriding createJsBridge.
        web.addJavascriptInterface(createJsBridge(), "AndroidBridge")
        web.loadUrl(arguments?.getString("key_url") ?: "")
        return FrameLayout(ctx).apply {
            addView(web)
            addView(loader, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With these cleared, sendEvent and the bridges' webView?.post calls become no-ops.
        webView = null
        commandsController = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored. A scan with no data or no text passes null, which the
        // controller reports as a failure.
        if (requestCode == VkUiCommandsController.REQUEST_QR) commandsController?.onQrResult(data?.getStringExtra("SCAN_RESULT"))
    }

    protected open fun createJsBridge(): VkUiFragmentJsBridge = VkUiFragmentJsBridge(this)

    fun getCommandHandler() = commandHandler

    fun getCommandsController(): VkUiCommandsController? = commandsController

    /** Hands the page an event: {"type": type, "data": data}. */
    fun sendEvent(type: String, data: JSONObject) {
        val event = JSONObject().put("type", type).put("data", data)
        // The event is written into the script as an object literal. sendEvent("X", {"a":1}) runs
        // window.AndroidBridgeEvent({"type":"X","data":{"a":1}}), and the guard skips pages that
        // define no handler.
        webView?.evaluateJavascript("window.AndroidBridgeEvent && window.AndroidBridgeEvent($event)", null)
    }

    /** Asks the user about a page's request: OK hands the page [answer], Cancel only closes the dialog. */
    fun confirm(message: String, answer: JSONObject?) {
        // The builder is also passed to the OK listener along with the answer.
        val builder = VKAlertDialog.Builder(requireContext())
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, JsonCommandClickListener(answer, this, builder))
                .setNegativeButton(android.R.string.cancel, DismissListener)
                .show()
    }

    /** Runs a command given as JSON: {"type": event type, "data": its data} goes to the page. */
    inner class CommandHandler {
        /**
         * A missing "data" becomes an empty object; a missing "type" makes getString throw.
         */
        fun handle(json: JSONObject) = sendEvent(json.getString("type"), json.optJSONObject("data") ?: JSONObject())
    }

    /** Opens a page in this screen. */
    class UrlBuilder(url: String) : com.vk.webapp.UrlBuilder(url)

    /**
     * HOST parses the base address on every read; an address with no host gives an empty string.
     */
    companion object {
        /** The host of the network's own pages: the host name the API's base-address setting names. */
        val HOST: String get() = Uri.parse(VKApiManager.baseUrl()).host ?: ""
    }
}
