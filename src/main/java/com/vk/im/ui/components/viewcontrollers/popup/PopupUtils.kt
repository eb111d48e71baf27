/*
 * Builds dialogs but never shows them; each delegate calls show and keeps the reference. Android
 * calls the dismiss listener after every close, the positive button included, so onDismiss is
 * where a delegate can forget its dialog.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/** Builds the plain dialogs the delegates show; the caller shows them. */
object PopupUtils {

    /**
     * which is the index of the tapped label in labels. The list closes after a tap, so
     * onDismissListener runs then too.
     */
    fun createListDialog(
            context: Context,
            title: CharSequence,
            labels: List<String>,
            onClickListener: (Int) -> Unit,
            onDismissListener: (() -> Unit)?
    ): Dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(labels.toTypedArray()) { _, which -> onClickListener(which) }
            .setOnDismissListener { onDismissListener?.invoke() }
            .create()

    /** The negative button and a cancel both call [onNegative]. */
    fun createConfirmDialog(
            context: Context,
            message: CharSequence,
            positive: CharSequence,
            onPositive: () -> Unit,
            onNegative: (() -> Unit)?,
            onDismiss: (() -> Unit)?
    ): Dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onNegative?.invoke() }
            .setOnCancelListener { onNegative?.invoke() }
            .setOnDismissListener { onDismiss?.invoke() }
            .create()
}
