/*
 * Fresco drawee view that shows a sticker image sized to its own exact measured dimensions.
 * Nothing loads until the first measure pass, which sets the measured flag and calls loadImage.
 * After that, updateSticker reloads directly. loadImage picks the sticker image for the measured
 * size and requests it resized to those dimensions from the small-image cache. It then installs a
 * new controller built from one shared builder.
 */
package com.vk.im.ui.views.sticker

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.GenericDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.vk.im.engine.models.Sticker
import com.vk.imageloader.FrescoWrapper

/**
 * Модифицированный вью для стикеров,
 * поддерживающий только фиксированные размеры
 */
class ImStickerStaticView : GenericDraweeView {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Any spec that is not exact, such as AT_MOST from wrap_content, throws, so both
        // dimensions must be fixed sizes.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw UnsupportedOperationException("View supports only EXACTLY")
        }

        setMeasuredDimension(widthSize, heightSize)

        // Only the first measure pass loads; later size changes keep the image requested for the
        // first size.
        if (!measured) {
            measured = true
            loadImage()
        }
    }

    private fun loadImage() {
        if (!measured) {
            return
        }

        // With no image for this size the method returns and the previous controller stays in
        // place.
        val asset = sticker.images.imageForSize(measuredWidth, measuredHeight) ?: return

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(asset.url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(ResizeOptions.forDimensions(measuredWidth, measuredHeight))
                .build()

        // Passing the current controller lets the builder reuse it instead of allocating another.
        val newController = controllerBuilder.reset()
                .setOldController(controller)
                .setImageRequest(imageRequest)
                .build()
        setController(newController)
    }

    private val controllerBuilder = FrescoWrapper.newControllerBuilder()

    /**
     * Задержка анимации появления от
     * placeholder к фактической картинке, в миллисекундах
     */
    var fadeDuration: Int
        get() {
            return hierarchy.fadeDuration
        }
        set(ms) {
            hierarchy.setFadeDuration(ms)
        }

    internal var sticker: Sticker = Sticker()
    private var measured: Boolean = false

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
    }

    fun updateSticker(newSticker: Sticker) {
        // An equal sticker skips reloading; before the first measure only the field is stored, and
        // onMeasure loads it later.
        if (sticker == newSticker) {
            return
        }

        sticker = newSticker

        if (measured) {
            loadImage()
        }
    }

    fun setPlaceholder(placeholder: Drawable?) {
        hierarchy.setPlaceholderImage(placeholder)
    }
}
