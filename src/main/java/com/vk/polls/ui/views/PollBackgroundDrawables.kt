/*
 * Drawing for poll backgrounds. Gradients are painted straight onto a rounded rectangle. Picture
 * tiles get an image request plus a drawable factory that rounds the decoded bitmap's corners.
 * Radii and sizes are taken in pixels.
 */
package com.vk.polls.ui.views

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import com.facebook.drawee.drawable.RoundedBitmapDrawable
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.vk.dto.polls.PollGradient
import com.vk.dto.polls.PollTile

/** A gradient with rounded corners. */
class PollGradientDrawable(private val gradient: PollGradient, private val cornerPx: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onBoundsChange(bounds: Rect) {
        // Rebuilt on each size change, so the gradient runs from the top-left to the bottom-right
        // corner; with null positions, the colors are evenly spaced. Until bounds are first set,
        // the paint has no shader.
        paint.shader = LinearGradient(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), gradient.colors, null, Shader.TileMode.CLAMP)
    }

    override fun draw(canvas: Canvas) = canvas.drawRoundRect(RectF(bounds), cornerPx.toFloat(), cornerPx.toFloat(), paint)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent because the corners outside the rounding are left unpainted.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

object PollTileDrawables {
    /** Shows loaded tiles with rounded corners. */
    fun createDrawableFactory(cornerPx: Int) = object : DrawableFactory {
        // Only static bitmaps are handled here; other image kinds are declined.
        override fun supportsImageType(image: CloseableImage) = image is CloseableStaticBitmap

        override fun createDrawable(image: CloseableImage): Drawable =
                RoundedBitmapDrawable(Resources.getSystem(), (image as CloseableStaticBitmap).underlyingBitmap).apply { setRadius(cornerPx.toFloat()) }
    }

    /**
     * A size of 200 asks the pipeline to downscale to about 200 by 200 pixels; the builder is
     * returned unbuilt.
     */
    fun createRequest(tile: PollTile, sizePx: Int): ImageRequestBuilder =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(tile.url)).setResizeOptions(ResizeOptions(sizePx, sizePx))
}
