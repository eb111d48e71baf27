package com.vk.stories.views.a.a

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView

/** Draws a rounded background around a story text view's text, padded, and colours the text. */
class RoundedTextBackgroundDrawer(private val textView: TextView) : TextBackgroundDrawer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val padding = IntArray(4)
    private var cornerRadius = 0f
    private var style = TextBackgroundDrawer1.NONE

    override fun draw(canvas: Canvas) {
        if (style == TextBackgroundDrawer1.NONE) return
        val layout = textView.layout ?: return
        val rect = RectF(textView.paddingLeft - padding[0].toFloat(), textView.paddingTop - padding[1].toFloat(),
                textView.paddingLeft + layout.width + padding[2].toFloat(), textView.paddingTop + layout.height + padding[3].toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setBackgroundColor(i: Int) {
        paint.color = i
    }

    override fun setCornerRadius(f: Float) {
        cornerRadius = f
    }

    override fun setPadding(i: Int, i2: Int, i3: Int, i4: Int) {
        intArrayOf(i, i2, i3, i4).copyInto(padding)
    }

    override fun setStyle(textBackgroundDrawer1: TextBackgroundDrawer1) {
        style = textBackgroundDrawer1
    }

    override fun setTextColor(i: Int) = textView.setTextColor(i)
}
