/*
 * Lets the user report a live-chat video comment. It lists the reasons from resources, and on a
 * tap it sends video.reportComment with the intent's owner, the comment id, the tapped position as
 * the reason and the refer extra. On success it shows a toast, returns RESULT_OK and closes. On
 * failure ErrorDisplayHelper shows the error and the list stays open.
 */
package com.dalsaza.lite

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalsaza.lite.live.base.ErrorDisplayHelper
import com.vk.api.base.ApiRequest
import com.vk.core.util.ToastUtils
import org.json.JSONObject

/**
 * Reports an item with the reason the user picks. Extras: "itemID" and "ownerID", the item's "type"
 * (a live chat's "video_comment" is the one the app reports) and "refer", where it was reported from.
 */
class ReportContentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other type closes the activity at once, before any view is set.
        if (intent.getStringExtra("type") != "video_comment") return finish()
        title = getString(R.string.report_title)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.report_reasons))
        // The row's position in report_reasons is sent as the reason code.
        list.setOnItemClickListener { _, _, position, _ -> send(position) }
        setContentView(list)
    }

    private fun send(reason: Int) {
        // Missing ownerID or itemID extras are sent as 0.
        object : ApiRequest<Boolean>("video.reportComment") {
            /**
             * The result is true only when the response is exactly 1.
             */
            override fun parse(json: JSONObject) = json.getInt("response") == 1
        }.param("owner_id", intent.getIntExtra("ownerID", 0)).param("comment_id", intent.getIntExtra("itemID", 0))
                .param("reason", reason).param("ref", intent.getStringExtra("refer"))
                .toUiObservable().subscribe({
                    ToastUtils.showToast(R.string.report_sent)
                    setResult(RESULT_OK)
                    finish()
                }, ErrorDisplayHelper::showError)
    }
}
