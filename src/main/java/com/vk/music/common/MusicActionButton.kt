/*
 * Builds a focusable button from an icon view and a text view, positioned by a ConstraintSet
 * loaded from a layout resource. XML attributes can set a text theme, an icon, an icon tint and
 * text, and the tint then applies to every icon set through setIcon. The button takes focus while
 * its children do not, and the title is hidden from accessibility, so setText copies the text into
 * contentDescription.
 */
package com.vk.music.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.util.DrawableUtils
import com.dalsaza.lite.R

class MusicActionButton @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(ctx, attrs, defStyle) {

    private val iconView: ImageView = AppCompatImageView(context)
    private var iconTint: ColorStateList? = null
    /**
     * This initializer calls setIcon, which reads iconView and iconTint, so both are declared
     * above it; the tint is read before the icon so an icon from XML is tinted too.
     */
    private val titleView: TextView = attrs?.let {
        val array = context.obtainStyledAttributes(it, R.styleable.MusicActionButton)

        try {
            // -1 means no textTheme attribute; only a real theme wraps the context so the text
            // view takes that theme's styles.
            val theme = array.getResourceId(R.styleable.MusicActionButton_textTheme, -1)
            val text = if (theme != -1) {
                AppCompatTextView(ContextThemeWrapper(context, theme), null, 0)
            } else {
                AppCompatTextView(context)
            }

            iconTint = array.getColorStateList(R.styleable.MusicActionButton_iconTint)

            array.getDrawable(R.styleable.MusicActionButton_icon)?.let(::setIcon)

            array.getString(R.styleable.MusicActionButton_text)?.let(text::setText)

            text
        } finally {
            // Recycled in finally so the typed array is released even when reading an attribute
            // throws.
            array.recycle()
        }
    } ?: AppCompatTextView(context)

    init {
        titleView.id = R.id.title
        titleView.isFocusable = false
        titleView.isFocusableInTouchMode = false
        titleView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        iconView.id = R.id.icon
        iconView.isFocusableInTouchMode = false
        iconView.isFocusable = false

        isFocusable = true

        addView(iconView)
        addView(titleView)

        // The views are added first because applyTo matches constraints to children by the title
        // and icon ids set above.
        ConstraintSet().apply {
            load(context, R.layout.music_action_button_constraints)
            applyTo(this@MusicActionButton)
        }
    }

    fun setIcon(iconRes: Int) {
        ContextCompat.getDrawable(context, iconRes)?.let(::setIcon)
    }

    fun setIcon(drawable: Drawable) {
        val tint = iconTint

        if (tint != null) {
            iconView.setImageDrawable(DrawableUtils.tint(drawable, tint))
        } else {
            iconView.setImageDrawable(drawable)
        }
    }

    fun setText(textRes: Int) {
        titleView.setText(textRes)
        contentDescription = context.getString(textRes)
    }
}
