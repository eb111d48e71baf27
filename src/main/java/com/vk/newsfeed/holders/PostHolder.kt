/*
 * The menu button passes both the post and its root entry to PostMenu, which uses the entry for
 * hiding and reporting and the post for edits.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.entries.Post

/** A post's header and text: its author, time and app, and the menu of its actions; a tap on the text tells the listener. */
class PostHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.news_post_header, parent) {
    private val author: TextView = itemView.findViewById(R.id.post_author)
    private val info: TextView = itemView.findViewById(R.id.post_info)
    private val text: TextView = itemView.findViewById(R.id.post_text)

    init {
        text.setOnClickListener { notifyEntryListener() }
        itemView.findViewById<TextView>(R.id.post_menu).setOnClickListener { PostMenu.show(context, item, rootEntry, refSource) }
    }

    override fun onBind(post: Post) {
        author.text = post.author.name
        // post.date is in seconds; multiplying by 1000 gives the milliseconds DateUtils expects,
        // so 60 becomes 60000.
        val time = android.text.format.DateUtils.getRelativeTimeSpanString(post.date * 1000L)
        // The platform's ordinal indexes SourcePlatformMapping.CASES. Case 1 picks the Android
        // label and 2 or 3 the iOS one; a null platform or any other case leaves the bare time.
        info.text = when (post.platform?.let { SourcePlatformMapping.CASES[it.ordinal] }) {
            1 -> resources.getString(R.string.post_info_android, time)
            2, 3 -> resources.getString(R.string.post_info_ios, time)
            else -> time
        }
        text.text = post.text
    }
}
