/*
 * Callback that attaches a non-null disposable to the given fragment through VKRxExt.attachTo and
 * skips null.
 */
package com.vk.music.playlist.modern

import com.vk.extensions.VKRxExt

import io.reactivex.disposables.Disposable

internal class DisposableAttacher(private val fragment: MusicPlaylistFragment) : (Disposable?) -> Unit {

    override fun invoke(disposable: Disposable?) {
        disposable ?: return
        VKRxExt.attachTo(disposable, fragment)
    }
}
