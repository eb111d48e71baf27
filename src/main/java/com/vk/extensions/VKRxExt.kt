/*
 * Registers a disposable with a fragment through BaseFragment.attach and returns it unchanged, so
 * the call can wrap a subscribe expression.
 */
package com.vk.extensions

import com.vk.core.fragments.BaseFragment
import io.reactivex.disposables.Disposable

object VKRxExt {
    /** [disposable] is disposed when [fragment] is destroyed. */
    fun attachTo(disposable: Disposable, fragment: BaseFragment): Disposable {
        fragment.attach(disposable)
        return disposable
    }
}
