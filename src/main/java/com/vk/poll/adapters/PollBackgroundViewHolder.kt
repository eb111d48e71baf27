/*
 * Binds one poll background choice in a selectable list. Gradients are drawn locally, and tiles
 * are loaded through the image loader. The holder shows as checked when the shared selection
 * property equals the bound background.
 */
package com.vk.poll.adapters

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.dto.polls.PollBackground
import com.vk.dto.polls.PollGradient
import com.vk.dto.polls.PollTile
import com.vk.imageloader.view.VKImageView
import com.vk.polls.ui.views.PollGradientDrawable
import com.vk.polls.ui.views.PollTileDrawables
import com.dalsaza.lite.R
import kotlin.reflect.KProperty

internal class PollBackgroundViewHolder(parent: ViewGroup, property: KProperty<Any>) : RecyclerHolderSelection<PollBackground>(R.layout.poll_background_item, parent, property) {
    private val imageView: VKImageView
    private val overlayContainer: FrameLayout

    init {
        imageView = itemView.findViewById(R.id.poll_background_iv) as VKImageView
        overlayContainer = itemView.findViewById(R.id.poll_background_overlay_container) as FrameLayout
    }

    override fun bind(background: PollBackground) {
        // Holders are recycled, so both selector decorations are cleared before binding; a
        // previous gradient or tile bind may have set either one.
        overlayContainer.setForeground(null)
        imageView.setOverlayImage(null)
        if (background is PollGradient) {
            imageView.setImageDrawable(PollGradientDrawable(background, Screen.dp(4)))
            // For gradients, the selector is drawn as the container's foreground.
            overlayContainer.setForeground(getResources().getDrawable(R.drawable.poll_background_selector))
        } else if (background is PollTile) {
            imageView.setDrawableFactory(PollTileDrawables.createDrawableFactory(Screen.dp(4)))
            imageView.load(PollTileDrawables.createRequest(background, Screen.dp(84)).build())
            // For tiles, the selector is decoded as a bitmap and set as the image view's overlay,
            // tinted with a fixed color.
            imageView.setOverlayImage(BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.poll_background_selector)).apply {
                setColorFilter(0xFFC7CDD4.toInt(), PorterDuff.Mode.SRC_IN)
            })
        }
        // A background of any other type still reaches this check, with both decorations cleared.
        setChecked(property.get() == background)
    }
}
