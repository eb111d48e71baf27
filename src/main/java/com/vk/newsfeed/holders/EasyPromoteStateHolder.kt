/*
 * Shows a post's easy-promote status as a tinted icon and a label, and opens a promotion page on
 * tap. onBind maps each status from 3 to 7 to its own drawable, string and color resources.
 * onClick sends status 6 to the ads office with the post's union id. Any other status opens a web
 * page built from the post's full id.
 */
package com.vk.newsfeed.holders

import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.common.links.LinkProcessor
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.ViewExt
import com.vk.webapp.VkUiFragment
import com.dalsaza.lite.utils.AdsUtil
import ru.mail.libverify.R

class EasyPromoteStateHolder(viewGroup: ViewGroup) :
    BaseNewsEntryHolder<Post>(R.layout.news_easy_promote_state, viewGroup),
    View.OnClickListener {

    private val icon = ViewExt.find(itemView, R.id.icon, null) as ImageView
    private val label = ViewExt.find(itemView, R.id.text, null) as TextView

    init {
        itemView.setOnClickListener(this)
    }

    override fun onBind(post: Post) {
        // With a missing easyPromote, or a status outside 3 to 7, all three resource ids stay 0.
        var res = 0
        var text = 0
        var tint = 0
        when (post.easyPromote?.status) {
            4 -> {
                res = R.drawable.ic_easy_promote_status_4
                text = R.string.easy_promote_status_4
                tint = R.color.easy_promote_status_4
            }
            3 -> {
                res = R.drawable.ic_easy_promote_status_3
                text = R.string.easy_promote_status_3
                tint = R.color.easy_promote_status_3
            }
            5 -> {
                res = R.drawable.ic_easy_promote_status_5
                text = R.string.easy_promote_status_5
                tint = R.color.easy_promote_status_5
            }
            6 -> {
                res = R.drawable.ic_easy_promote_status_6
                text = R.string.easy_promote_status_6
                tint = R.color.easy_promote_status_6
            }
            7 -> {
                res = R.drawable.ic_easy_promote_status_7
                text = R.string.easy_promote_status_7
                tint = R.color.easy_promote_status_7
            }
        }
        icon.setImageResource(res)
        // The icon is tinted from the status color state list rather than relying on colors in the
        // drawable itself.
        ImageViewCompat.setImageTintList(
            icon,
            ContextCompat.getColorStateList(parent.context, tint)
        )
        label.setText(text)
    }

    override fun onClick(v: View?) {
        val post = item
        val link = post.fullId
        // A null status also takes this branch, since null is not equal to 6.
        if (post.easyPromote?.status != 6) {
            VkUiFragment.UrlBuilder(AdsUtil.buildEasyPromoteUrl(link)).enableInternalUrls().start(parent.context)
        } else {
            // A missing union id is written into the link as 0.
            LinkProcessor.processLink(
                parent.context,
                ("https://vk.com/ads?act=office&union_id=" + (post.easyPromote?.unionId
                        ?: 0))
            )
        }
    }
}
