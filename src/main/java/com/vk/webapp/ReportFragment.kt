/*
 * Shows the report reasons as a plain list, and a tap sends a report for the object described in
 * the fragment's arguments. On success it shows a toast and closes; errors go to
 * ActionErrorConsumer. Builder writes the arguments that Report reads.
 */
package com.vk.webapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalsaza.lite.R
import com.vk.api.base.BooleanRequest
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.navigation.Navigator
import com.vk.newsfeed.controllers.ActionErrorConsumer
import io.reactivex.functions.Consumer

/** Reports a post, photo, video or ad to the moderators: the user picks the reason from a list. */
class ReportFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return ListView(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.report_reasons))
            // The reason sent is the tapped row's position in report_reasons, so the order of that
            // array fixes the meaning of each number.
            setOnItemClickListener { _, _, reason, _ ->
                Report(arguments!!, reason).toUiObservable().wrapProgress(context).subscribe(Consumer {
                    ToastUtils.show(R.string.report_sent)
                    finish()
                }, ActionErrorConsumer())
            }
        }
    }

    /** The report call for the object's type: wall.reportPost, photos.report, video.report or adsint.reportAd. */
    private class Report(args: Bundle, reason: Int, type: String? = args.getString("type")) : BooleanRequest(METHODS[type] ?: "adsint.reportAd") {
        init {
            // Only wall, photo and video get an owner and an item id. Any other type, including
            // none, goes to adsint.reportAd without ids.
            if (type in METHODS) {
                param("owner_id", args.getInt("owner_id"))
                // The id key is named after the type, except that wall uses post. "photo" gives
                // photo_id and "wall" gives post_id.
                param((if (type == "wall") "post" else type) + "_id", args.getInt("item_id"))
            }
            // ad_data, reason and ref are added for every type.
            param("ad_data", args.getString("ad_data"))
            param("reason", reason)
            param("ref", args.getString("ref"))
        }

        companion object {
            val METHODS = mapOf("wall" to "wall.reportPost", "photo" to "photos.report", "video" to "video.report")
        }
    }

    /**
     * Each setter stores one argument that Report later reads by the same key.
     */
    class Builder : Navigator(ReportFragment::class.java) {
        /** "wall", "photo", "video" or "ad". */
        fun type(type: String) = apply { args.putString("type", type) }

        fun itemId(id: Int) = apply { args.putInt("item_id", id) }

        fun ownerId(id: Int) = apply { args.putInt("owner_id", id) }

        /** The ad, as the ads service named it with the feed [entry]. */
        fun adData(adData: String, entry: NewsEntry) = apply { args.putString("ad_data", adData) }

        fun ref(ref: String) = apply { args.putString("ref", ref) }

        /** Opens the screen over [fragment], with its result for [requestCode] unless that is -1. */
        fun show(fragment: FragmentImpl, requestCode: Int) = if (requestCode == -1) open(fragment) else openForResult(fragment, requestCode)
    }
}
