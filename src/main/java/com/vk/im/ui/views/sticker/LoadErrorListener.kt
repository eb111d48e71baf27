/*
 * Reports any load failure to the controller; the throwable itself is ignored.
 */
package com.vk.im.ui.views.sticker

import io.reactivex.functions.Consumer

internal class LoadErrorListener(private val controller: StickerLoadController) : Consumer<Throwable> {

    override fun accept(e: Throwable?) {
        controller.handleLoadError()
    }
}
