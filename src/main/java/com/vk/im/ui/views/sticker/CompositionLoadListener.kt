/*
 * RxJava consumer that passes a loaded Lottie composition to the controller's current listener
 * once, then clears that listener and the disposable.
 */
package com.vk.im.ui.views.sticker

import com.airbnb.lottie.LottieComposition
import io.reactivex.functions.Consumer

internal class CompositionLoadListener(private val controller: StickerLoadController) : Consumer<LottieComposition> {

    override fun accept(composition: LottieComposition) {
        controller.loadListener?.onCompositionLoaded(composition)
        controller.loadListener = null
        controller.loadDisposable = null
    }
}
