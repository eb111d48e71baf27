/*
 * Renders avatars without a view. createBitmap makes a square ARGB bitmap and lets the caller draw
 * on it through an AvatarDrawer bound to that bitmap's canvas.
 */
package com.vk.im.ui.views.avatars

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.vk.im.engine.models.Profile

/** Draws avatars into bitmaps, for places that take a picture rather than a view. */
object AvatarBitmapFactory {
    fun createBitmap(sizePx: Int, draw: (AvatarDrawer) -> Unit): Bitmap =
            Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).also { draw(AvatarDrawer(Canvas(it), sizePx)) }
}

/** Draws a profile's avatar: a round badge in a colour of its own with the name's first letter. */
class AvatarDrawer(private val canvas: Canvas, private val size: Int) {

    fun display(profile: Profile) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // floorMod keeps the index in 0..4 even for negative ids: id -7 gives 3 and id 12 gives 2.
        paint.color = COLORS[Math.floorMod(profile.id, COLORS.size)]
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = size / 2f
        paint.textAlign = Paint.Align.CENTER
        val letter = profile.fullName.take(1).uppercase()
        // Shifting the baseline by half of ascent plus descent centres the letter vertically; an
        // empty name draws nothing.
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }

    private companion object {
        val COLORS = intArrayOf(0xFF5181B8.toInt(), 0xFF4BB34B.toInt(), 0xFFE64646.toInt(), 0xFFFFA000.toInt(), 0xFF7E57C2.toInt())
    }
}
