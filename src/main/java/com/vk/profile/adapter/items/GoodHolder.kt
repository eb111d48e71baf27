/*
 * Shows one Good as a card in a horizontal row. Binding fills the title and subtitle and loads the
 * first photo at the size picked for 136dp. The image is cleared when there is no photo or the
 * photo has an empty URL. The horizontal list sets the card width through setWidth. A click opens
 * the good's screen and sends a community tracking event built from the adapter's screen and the
 * goods counter key.
 */
package com.vk.profile.adapter.items

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.common.Good
import com.vk.imageloader.view.VKImageView
import com.vk.profile.data.ProfileCounter
import com.vk.profile.tracking.CommunityScreenTracker
import com.vk.profile.tracking.CommunityScreenTrackerEvent
import com.dalsaza.lite.fragments.market.GoodFragment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.widget.HorizontalRecyclerView
import me.grishka.appkit.utils.V
import me.grishka.appkit.views.UsableRecyclerView
import ru.mail.libverify.R

class GoodHolder(
    private val adapter: GoodsAdapter,
    group: ViewGroup
) : RecyclerHolder<Good>(LayoutInflater.from(group.context).inflate(R.layout.profile_good_item, group, false)), HorizontalRecyclerView.HorizontalItemListener, UsableRecyclerView.Clickable {

    private val image: VKImageView
    private val title: TextView
    private val subtitle: TextView

    private var width: Int = 0
    /**
     * Set by onBind, and onClick needs that bind to have run first because it dereferences this
     * with !!.
     */
    private var good: Good? = null

    init {
        image = findView(R.id.image) as VKImageView
        title = findView(android.R.id.text1) as TextView
        subtitle = findView(android.R.id.text2) as TextView

        // The width is still 0 here, so this call returns at once, and the real width arrives
        // later from the horizontal list.
        setWidth(width)
    }

    override fun onBind(item: Good) {
        this.good = item
        title.text = item.title
        subtitle.text = item.subtitle

        if (item.photos != null && item.photos!!.size > 0) {
            val photo = item.photos!![0].getImageByWidth(V.dp(136f)).getUrl()

            if (!TextUtils.isEmpty(photo)) {
                image.load(photo)
            } else {
                image.clear()
            }
        } else {
            image.clear()
        }
    }

    override fun setWidth(w: Int) {
        // Repeating the same width does nothing. A zero or negative width is stored but leaves the
        // layout params and minimum width untouched.
        if (width == w) return
        width = w
        if (w > 0) {
            itemView.layoutParams.width = w
            itemView.setMinimumWidth(w)
            itemView.forceLayout()
        }
    }

    override fun onClick() {
        GoodFragment.Builder(GoodFragment.Builder.Source.group_module, good).start(getContext())
        CommunityScreenTrackerEvent(adapter.screen).setBlock(CommunityScreenTracker.getBlock(ProfileCounter.goods().getKey())).setType("element").setTargetId(good!!.id.toString()).send()
    }
}
