/*
 * Shows the option for having no background. The tinted selector image is set up once in init
 * because it does not depend on the model. Binding only marks the option checked when the shared
 * selection property is null.
 */
package com.vk.poll.adapters

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.ImageView
import com.dalsaza.lite.R
import kotlin.reflect.KProperty

internal class PollDefaultBackgroundViewHolder(parent: ViewGroup, property: KProperty<Any>) : RecyclerHolderSelection<Unit>(
    R.layout.poll_background_default_item,
    parent,
    property
) {
    private val imageView: ImageView

    init {
        imageView = itemView.findViewById(R.id.poll_backgorund_iv) as ImageView
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.poll_background_selector))
        imageView.getDrawable().setColorFilter(0xFFC7CDD4.toInt(), PorterDuff.Mode.SRC_IN)
    }

    override fun bind(model: Unit) {
        setChecked(property.get() == null)
    }
}
