/*
 * Maps the row tapped in a span-actions list to a callback. Each listener fixes its text when it
 * is built and hands that same text to the chosen callback. A row index that is not covered, or a
 * null callback, does nothing.
 */
package com.vk.im.ui.components.viewcontrollers.popup

/** Row 0 opens the url, row 1 copies it. */
internal class UrlActionsListener(
        private val onOpenListener: ((String) -> Unit)?,
        private val url: String,
        private val onCopyToClipboardListener: ((String) -> Unit)?
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (which) {
            0 -> onOpenListener?.invoke(url)
            1 -> onCopyToClipboardListener?.invoke(url)
        }
    }
}

/** Row 0 opens the hashtag, row 1 copies it. */
internal class HashtagActionsListener(
        private val onOpenListener: ((String) -> Unit)?,
        private val hashtag: String,
        private val onCopyToClipboardListener: ((String) -> Unit)?
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (which) {
            0 -> onOpenListener?.invoke(hashtag)
            1 -> onCopyToClipboardListener?.invoke(hashtag)
        }
    }
}

/** Row 0 calls the number, row 1 copies it. */
internal class PhoneActionsListener(
        private val onCallListener: ((String) -> Unit)?,
        private val phone: String,
        private val onCopyToClipboardListener: ((String) -> Unit)?
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (which) {
            0 -> onCallListener?.invoke(phone)
            1 -> onCopyToClipboardListener?.invoke(phone)
        }
    }
}

/** The only row, 0, copies the numbers. */
internal class NumbersActionsListener(
        private val onCopyToClipboardListener: ((String) -> Unit)?,
        private val numbers: String
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // Numbers offer no open or call row, so every other index is ignored.
        if (which == 0) onCopyToClipboardListener?.invoke(numbers)
    }
}

/** The hashtag dialog's dismiss callback; isHashtagDialogShowing reads the dialog's own state. */
internal class HashtagDismissListener(
        private val spans: DelegateSpans,
        private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
