/*
 * Keeps at most one sticker load at a time. load cancels the previous one, then fetches and parses
 * the animation on an io thread and reports on the main thread to listeners that are given this
 * controller. cancel and handleLoadError both drop the listener, so a cancelled or failed load
 * reports nothing further.
 */
package com.vk.im.ui.views.sticker

import com.airbnb.lottie.LottieComposition
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URL

/** Loads the Lottie animation of an animated sticker off the main thread and hands it to [loadListener] once. */
class StickerLoadController {
    interface Listener {
        fun onCompositionLoaded(composition: LottieComposition)

        fun onLoadError()
    }

    var loadListener: Listener? = null
    var loadDisposable: Disposable? = null

    fun load(animationUrl: String, listener: Listener) {
        cancel()
        loadListener = listener
        // use closes the stream after parsing, even when parsing throws.
        loadDisposable = Single.fromCallable<LottieComposition> { URL(animationUrl).openStream().use { LottieComposition.Factory.fromInputStreamSync(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CompositionLoadListener(this), LoadErrorListener(this))
    }

    fun cancel() {
        loadDisposable?.dispose()
        loadDisposable = null
        loadListener = null
    }

    fun handleLoadError() {
        val listener = loadListener
        loadListener = null
        loadDisposable = null
        // The listener is cleared before it is called, so it hears the error once.
        listener?.onLoadError()
    }
}
