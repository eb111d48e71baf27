/*
 * Maps a list dialog position to an action on the stored email: position 0 writes, position 1
 * copies to the clipboard, and any other position or a null listener does nothing.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class EmailActionsListener(
        private val onWriteListener: ((String) -> Unit)?,
        private val email: String,
        private val onCopyToClipboardListener: ((String) -> Unit)?
) : (Int) -> Unit {
    override operator fun invoke(which: Int) {
        when (which) {
            0 -> onWriteListener?.invoke(email)
            1 -> onCopyToClipboardListener?.invoke(email)
        }
    }
}
