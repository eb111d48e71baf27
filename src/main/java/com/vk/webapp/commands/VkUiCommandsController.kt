/*
 * getCommand hands out an OpenQrCommand; withParams and then execute store the page's params and
 * start a scanner for REQUEST_QR. The answer comes back through the fragment's onActivityResult to
 * onQrResult. That sends VKWebAppOpenQRResult or VKWebAppOpenQRFailed with the stored params
 * copied into it.
 */
package com.vk.webapp.commands

import android.content.ActivityNotFoundException
import android.content.Intent
import com.vk.webapp.VkUiFragment
import org.json.JSONObject

/** The commands a page may start in the app. */
class VkUiCommandsController(private val fragment: VkUiFragment) {
    enum class Commands { OPEN_QR }

    /** Opens a QR code scanner app; the page hears the code it read, or that none was read. */
    inner class OpenQrCommand {
        private var params: JSONObject? = null

        fun withParams(params: JSONObject): OpenQrCommand? = apply { this.params = params }

        fun execute() {
            // Kept on the controller, not the command, because the answer arrives later through
            // the fragment. A second execute replaces the first one's params.
            lastQrParams = params
            try {
                fragment.startActivityForResult(Intent(SCAN_ACTION), REQUEST_QR)
            } catch (e: ActivityNotFoundException) {
                // With no scanner installed, the page hears the failure at once.
                onQrResult(null)
            }
        }
    }

    private var lastQrParams: JSONObject? = null

    fun getCommand(command: Commands): OpenQrCommand? = when (command) {
        Commands.OPEN_QR -> OpenQrCommand()
    }

    /** The scanner's answer: the text it read, or null. */
    fun onQrResult(text: String?) {
        // The stored params are copied through toString, so the put below leaves them unchanged.
        // {"request_id":"r"} with the text "abc" sends {"request_id":"r","qr_data":"abc"}.
        val data = JSONObject(lastQrParams?.toString() ?: "{}")
        if (text != null) fragment.sendEvent("VKWebAppOpenQRResult", data.put("qr_data", text))
        else fragment.sendEvent("VKWebAppOpenQRFailed", data.put("error", "no code"))
    }

    companion object {
        const val REQUEST_QR = 1001
        const val SCAN_ACTION = "com.google.zxing.client.android.SCAN"
    }
}
