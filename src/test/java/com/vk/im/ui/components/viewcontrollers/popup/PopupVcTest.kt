/*
 * Robolectric tests of PopupVc, which groups an activity's popups by kind: spans, dialogs,
 * pinnedMsg, attaches and conversationBar. Each test opens a popup, drives it through the shadowed
 * dialog and the main looper, and checks which callbacks landed in got and in what order. Several
 * callbacks and delayed progress dialogs are posted to the main looper, so the tests advance it
 * with idle before they assert. latest() is the last dialog Robolectric saw shown.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import com.vk.im.ui.components.viewcontrollers.dialog_header.info.DialogHeaderInfoVc
import com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg.DialogPinnedMsgVc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupVcTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh activity and
     * PopupVc.
     */
    private val popup = PopupVc(Robolectric.buildActivity(Activity::class.java).setup().get())
    /**
     * Collects callback calls in the order they run, as strings or the picked items.
     */
    private val got = mutableListOf<Any>()

    private fun latest(): Dialog? = ShadowDialog.getLatestDialog()
    /**
     * idleFor moves the looper clock ahead by ms and runs the tasks due by then; with 0 it runs
     * only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun click(button: Int) {
        (latest() as AlertDialog).getButton(button).performClick()
        // The button's action is posted rather than run during the click, as the bar test below
        // shows, so the looper is drained here.
        idle()
    }

    @Test
    fun spanActionsPickByRowAndKeepOneDialogPerKind() {
        // Takes three callbacks, for writing, copying and dismissing; the list shows two rows.
        popup.spans.showEmailActions("a@b.c", { got += "write $it" }, { got += "copy $it" }, { got += "gone" })
        val dialog = latest() as AlertDialog
        assertEquals(2, dialog.listView.adapter.count)
        // A second request while the first email dialog shows returns the same dialog and keeps
        // the first address and callbacks.
        popup.spans.showEmailActions("x@y.z", null, null, {})
        assertSame(dialog, latest())
        // Row 1 is the copy action. After the looper runs, it gets the first address, and the
        // dismiss callback follows it.
        shadowOf(dialog).clickOnItem(1)
        idle()
        assertEquals(listOf("copy a@b.c", "gone"), got)
        assertFalse(popup.spans.isEmailDialogShowing())
        popup.spans.showNumbersActions("12", { got += "numbers $it" }, {})
        // Row 0 of the numbers dialog is the numbers action; the assertion passes with no idle
        // here.
        shadowOf(latest() as AlertDialog).clickOnItem(0)
        assertEquals("numbers 12", got.last())
    }

    @Test
    fun progressShowsAfterItsDelayAndCancelReachesTheCaller() {
        // The invite progress is hidden before it shows, so its cancel callback must never run.
        popup.dialogs.showInviteProgress { got += "invite" }
        popup.dialogs.hideProgress()
        popup.dialogs.showReturnProgress(true, "News", { got += "cancel" })
        // The return progress is delayed, so nothing exists until the looper clock moves ahead.
        assertNull(popup.dialogs.progressDialog)
        // By 300 ms the delay has passed, and the dialog shows with the given title in its
        // message.
        idle(300)
        val dialog = popup.dialogs.progressDialog!!
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog as android.app.ProgressDialog).message.contains("News"))
        // Cancelling reaches only the return progress callback and clears progressDialog.
        dialog.cancel()
        idle()
        assertEquals(listOf("cancel"), got)
        assertNull(popup.dialogs.progressDialog)
    }

    @Test
    fun actionListPicksTheActionOfTheRow() {
        // Each row is labelled by the second lambda, and the third gets the picked item itself, so
        // row 1 gives "B".
        popup.dialogs.showActions(listOf("A", "B"), { "label $it" }, { got += it })
        shadowOf(latest() as AlertDialog).clickOnItem(1)
        assertEquals(listOf("B"), got)
    }

    @Test
    fun confirmationsRunTheirActions() {
        popup.dialogs.showLeaveConfirm(false) { got += "leave" }
        click(DialogInterface.BUTTON_POSITIVE)
        // With a null action, the positive button adds nothing to got.
        popup.dialogs.showLeaveConfirm(true, null)
        click(DialogInterface.BUTTON_POSITIVE)
        popup.dialogs.showMarkAsSpamConfirm({ got += "spam" }, { got += "spam cancel" })
        // The negative button of the spam confirm runs the cancel callback.
        click(DialogInterface.BUTTON_NEGATIVE)
        popup.pinnedMsg.showDetachConfirm { got += "unpin" }
        // The pinnedMsg group is the same instance on each access.
        assertSame(popup.pinnedMsg, popup.pinnedMsg)
        click(DialogInterface.BUTTON_POSITIVE)
        // Confirming the detach also clears the stored dialog; the same holds for the video delete
        // below.
        assertNull(popup.pinnedMsg.detachDialog)
        popup.attaches.showDeleteVideoConfirm { got += "delete" }
        click(DialogInterface.BUTTON_POSITIVE)
        assertNull(popup.attaches.deleteVideoDialog)
        assertEquals(listOf("leave", "spam cancel", "unpin", "delete"), got)
    }

    @Test
    fun barActionRunsOnceAfterTheClick() {
        popup.conversationBar.showActionConfirm("Block?", "Block") { got += "block" }
        (latest() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(got.isEmpty())
        // The action runs only after the looper drains, and only once.
        idle()
        assertEquals(listOf("block"), got)
    }

    @Test
    fun dismissAllClosesEveryKindAndPendingProgress() {
        // Opens a URL dialog now and starts two progress dialogs that are still waiting for their
        // delay.
        popup.spans.showUrlActions("http://a", null, null, null)
        popup.pinnedMsg.showDetachProgress { }
        popup.dialogs.showInviteProgress { }
        popup.dismissAll()
        // Even 1000 ms later no progress dialog shows, because dismissAll also cancelled the
        // pending ones.
        idle(1000)
        assertFalse(popup.spans.isUrlDialogShowing())
        assertNull(popup.dialogs.progressDialog)
        // Only one dialog was ever shown, the URL dialog, so neither delayed progress reached the
        // screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun unpinProgressCancelReachesTheHeaderAndTheBarConsumesLongPress() {
        val context = RuntimeEnvironment.getApplication()
        val info = DialogHeaderInfoVc(context, popup)
        info.callback = object : DialogHeaderInfoVc.Callback {
            override fun onPinnedMsgDetachProgressCancel() { got += "progress cancel" }
            override fun onTitleClick() {}
        }
        // The header's detach progress is shown through the shared popup after the 300 ms wait.
        info.showDetachProgress(true)
        idle(300)
        // Cancelling the progress dialog reaches the header's callback.
        latest()!!.cancel()
        idle()
        assertEquals(listOf("progress cancel"), got)
        // performLongClick returns true, so the pinned message view consumes the long press.
        assertTrue(DialogPinnedMsgVc(context, popup).view.performLongClick())
    }
}
