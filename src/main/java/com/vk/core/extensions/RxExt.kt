package com.vk.core.extensions

import android.content.Context
import com.vk.core.dialogs.VKProgressDialog
import io.reactivex.Observable

/** Shows a progress dialog from subscribe until the stream ends or is disposed. */
fun <T> Observable<T>.wrapProgress(context: Context): Observable<T> = Observable.defer {
    val dialog = VKProgressDialog(context)
    dialog.show()
    doFinally { dialog.dismiss() }
}
