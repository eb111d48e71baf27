/*
 * Sends shared text as soon as the activity is created, with no UI of its own. It goes to a
 * conversation through the messaging engine when a dialog id is given and the wall-post extra is
 * not set, and otherwise as a wall post through the API. Either way, a toast reports the outcome
 * and the activity finishes; destroying it first disposes the send.
 */
package com.dalsaza.lite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.vk.api.base.ApiRequest
import com.vk.core.util.ToastUtils
import com.vk.im.engine.ImEngineHolder
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.navigation.NavigatorKeys
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** The share sheet's target: sends the shared text to the chosen conversation, or posts it on the wall. */
class SendActivity : Activity() {
    private var sending: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing text extra becomes an empty string.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        val dialogId = intent.getIntExtra(NavigatorKeys.DIALOG_ID, 0)
        // A dialog id of 0 means none, so the text goes to the wall.
        val send = if (dialogId != 0 && !intent.getBooleanExtra(EXTRA_FORCE_WALL_POST, false)) {
            ImEngineHolder.get().submitSingle(this, MsgSendCmd(dialogId, text)).toObservable()
        } else {
            WallPost(text).toUiObservable()
        }
        sending = send.subscribe({ done(R.string.share_sent) }, { done(R.string.error_action_failed) })
    }

    override fun onDestroy() {
        // Disposing stops the callbacks from showing a toast or finishing after the activity is
        // gone.
        sending?.dispose()
        super.onDestroy()
    }

    private fun done(message: Int) {
        ToastUtils.showToast(message)
        finish()
    }

    private class WallPost(text: String) : ApiRequest<Int>("wall.post") {
        init {
            param("message", text)
        }

        /**
         * The result is the new post's id.
         */
        override fun parse(json: JSONObject): Int = json.getJSONObject("response").getInt("post_id")
    }

    private companion object {
        const val EXTRA_FORCE_WALL_POST = "com.vkontakte.android.EXTRA_FORCE_WALL_POST"
    }
}
