/*
 * Shows list dialogs of actions for the link kinds found in message text: URL, email, hashtag,
 * phone and plain numbers, with one dialog slot for each kind. Each show method returns early
 * while its kind's dialog is showing. Otherwise it builds the dialog through
 * PopupUtils.createListDialog with the value as its title, shows it, and stores it. The dismiss
 * handlers for URL, email, phone and numbers null their slot before calling the caller's listener,
 * so a later show call builds a new dialog. dismissAll closes every slot.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import com.vk.core.extensions.DIalogExt
import com.vk.im.ui.R

class DelegateSpans(
        private val context: Context,
        private val scheduler: PopupScheduler) {
    /**
     * Each slot holds the last dialog shown for its kind; the inline dismiss lambdas reset it to
     * null.
     */
    private var urlDialog: Dialog? = null
    private var emailDialog: Dialog? = null
    private var hashtagDialog: Dialog? = null
    private var phoneDialog: Dialog? = null
    private var numbersDialog: Dialog? = null

    fun dismissUrlDialog() {
        urlDialog?.dismiss()
    }

    fun showUrlActions(
            url: String,
            onOpenListener: ((String) -> Unit)?,
            onCopyToClipboardListener: ((String) -> Unit)?,
            onDismissListener: (() -> Unit)?
    ) {
        // A second tap on a URL while its dialog is up is ignored rather than opening a duplicate
        // dialog.
        if (isUrlDialogShowing()) {
            return
        }

        // The label order defines the click positions handed to UrlActionsListener: open first,
        // copy second. The caller's dismiss listener is optional here and is called with a safe
        // call.
        val dialog = PopupUtils.createListDialog(
                context = context,
                title = url,
                labels = listOf(
                        context.getString(R.string.vkim_msg_list_link_option_open),
                        context.getString(R.string.vkim_msg_list_link_option_copy)
                ),
                onClickListener = UrlActionsListener(onOpenListener, url, onCopyToClipboardListener),
                onDismissListener = {
                    urlDialog = null

                    onDismissListener?.invoke()
                }
        )
        // The slot is assigned only after show. The dismiss lambda clears it later, so
        // isUrlDialogShowing reflects this dialog until then.
        dialog.show()
        urlDialog = dialog
    }

    fun isUrlDialogShowing() = DIalogExt.isShowing(urlDialog)

    fun dismissEmailDialog() {
        emailDialog?.dismiss()
    }

    fun showEmailActions(
            email: String,
            onWriteListener: ((String) -> Unit)?,
            onCopyToClipboardListener: ((String) -> Unit)?,
            onDismissListener: () -> Unit
    ) {
        if (isEmailDialogShowing()) {
            return
        }

        // EmailActionsListener maps position 0 to onWriteListener and position 1 to copy, matching
        // these labels. The dismiss listener is required for this kind and the next three.
        val dialog = PopupUtils.createListDialog(
                context = context,
                title = email,
                labels = listOf(
                        context.getString(R.string.vkim_msg_list_link_option_write),
                        context.getString(R.string.vkim_msg_list_link_option_copy)
                ),
                onClickListener = EmailActionsListener(
                        onWriteListener,
                        email,
                        onCopyToClipboardListener
                ),
                onDismissListener = {
                    emailDialog = null

                    onDismissListener.invoke()
                }
        )
        dialog.show()
        emailDialog = dialog
    }

    fun isEmailDialogShowing() = DIalogExt.isShowing(emailDialog)

    fun dismissHashtagDialog() {
        hashtagDialog?.dismiss()
    }

    fun showHashtagActions(
            hashtag: String,
            onOpenListener: ((String) -> Unit)?,
            onCopyToClipboardListener: ((String) -> Unit)?,
            onDismissListener: () -> Unit
    ) {
        if (isHashtagDialogShowing()) {
            return
        }

        // Unlike the other kinds, dismissal goes to HashtagDismissListener, which receives this
        // delegate and the caller's listener instead of an inline lambda.
        val dialog = PopupUtils.createListDialog(
                context = context,
                title = hashtag,
                labels = listOf(
                        context.getString(R.string.vkim_msg_list_link_option_open),
                        context.getString(R.string.vkim_msg_list_link_option_copy)
                ),
                onClickListener = HashtagActionsListener(
                        onOpenListener,
                        hashtag,
                        onCopyToClipboardListener
                ),
                onDismissListener = HashtagDismissListener(this, onDismissListener)
        )
        dialog.show()
        hashtagDialog = dialog
    }

    fun isHashtagDialogShowing() = DIalogExt.isShowing(hashtagDialog)

    fun dismissPhoneDialog() {
        phoneDialog?.dismiss()
    }

    fun showPhoneActions(
            phone: String,
            onCallListener: ((String) -> Unit)?,
            onCopyToClipboardListener: ((String) -> Unit)?,
            onDismissListener: () -> Unit
    ) {
        if (isPhoneDialogShowing()) {
            return
        }

        // The labels are call first and copy second, and PhoneActionsListener receives their
        // positions.
        val dialog = PopupUtils.createListDialog(
                context = context,
                title = phone,
                labels = listOf(
                        context.getString(R.string.vkim_msg_list_link_option_call),
                        context.getString(R.string.vkim_msg_list_link_option_copy)
                ),
                onClickListener = PhoneActionsListener(
                        onCallListener,
                        phone,
                        onCopyToClipboardListener
                ),
                onDismissListener = {
                    phoneDialog = null

                    onDismissListener.invoke()
                }
        )
        dialog.show()
        phoneDialog = dialog
    }

    fun isPhoneDialogShowing() = DIalogExt.isShowing(phoneDialog)

    fun dismissNumbersDialog() {
        numbersDialog?.dismiss()
    }

    fun showNumbersActions(
            numbers: String,
            onCopyToClipboardListener: ((String) -> Unit)?,
            onDismissListener: () -> Unit
    ) {
        if (isNumbersDialogShowing()) {
            return
        }

        // Only one label is shown, so position 0, copy, is the only click that can reach
        // NumbersActionsListener.
        val dialog = PopupUtils.createListDialog(
                context = context,
                title = numbers,
                labels = listOf(
                        context.getString(R.string.vkim_msg_list_link_option_copy)
                ),
                onClickListener = NumbersActionsListener(onCopyToClipboardListener, numbers),
                onDismissListener = {
                    numbersDialog = null

                    onDismissListener.invoke()
                }
        )
        dialog.show()
        numbersDialog = dialog
    }

    fun isNumbersDialogShowing() = DIalogExt.isShowing(numbersDialog)

    /**
     * Dismisses every kind in turn; a slot that is null is skipped by the safe call in its dismiss
     * method.
     */
    fun dismissAll() {
        dismissUrlDialog()
        dismissEmailDialog()
        dismissHashtagDialog()
        dismissPhoneDialog()
        dismissNumbersDialog()
    }
}
