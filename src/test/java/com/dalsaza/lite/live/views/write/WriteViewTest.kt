/*
 * Checks WriteView, the comment input panel of the live screen. It covers how the stickers button
 * reacts to sticker-update broadcasts while input is active, and how a layout pass and the back
 * key end input and close the stickers popup. It also covers how the panel's mode depends on who
 * owns the broadcast and whether it has started. Internal state is read through WriteView's static
 * accessors. Handler classes such as `WriteView$1` are built on a WriteView and invoked directly,
 * so the panel can be stepped without a real keyboard.
 */
package com.dalsaza.lite.live.views.write

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.dalsaza.lite.R
import com.dalsaza.lite.live.LiveScreen
import com.dalsaza.lite.live.LiveScreen.Companion.newLive
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import com.vk.music.MusicKit.until
import com.vk.stickers.Stickers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WriteViewTest {
    @get:Rule
    val server = TestServer()

    /**
     * Opens a fresh broadcast with the given owner and status, then waits until the screen's
     * recycler has an adapter.
     */
    private fun open(ownerId: Int = -1, status: String = "started") =
            LiveScreen(ownerId, newLive(server, ownerId, status)).also { s -> until { s.recycler.adapter != null } }

    private val LiveScreen.write get() = view.findViewById<WriteView>(R.id.live_write)
    private val LiveScreen.input get() = view.findViewById<EditText>(R.id.live_write_input)

    @Test
    fun tapActivatesInputAndStickersButtonShowsWhileActiveWithUpdatesPending() {
        // Stickers is a shared singleton, so the target count is set relative to whatever earlier
        // tests left; adding 2 makes the change observable.
        val pending = Stickers.getInstance().updatesCount + 2
        server.api.section<LiveSection>().newStickers = pending
        val screen = open()
        until { Stickers.getInstance().updatesCount == pending }
        val button = WriteView.getStickersButton(screen.write)
        // A layout pass ends input while no keyboard shows (WriteView$19), so the receiver is called at once.
        screen.input.performClick()
        assertTrue(WriteView.isInputActive(screen.write))
        // While input is active, an updates broadcast keeps the stickers button visible.
        `WriteView$1`(screen.write).onReceive(screen.activity, Intent(Stickers.ACTION_UPDATES))
        assertEquals(View.VISIBLE, button.visibility)
        WriteView.setInputActive(screen.write, false)
        // An intent with any other action is ignored even after input has ended, so the button
        // stays visible.
        `WriteView$1`(screen.write).onReceive(screen.activity, Intent("other"))
        assertEquals(View.VISIBLE, button.visibility)
        // A real broadcast, limited to the app's package, reaches the registered receiver once the
        // looper idles, and hides the button now that input is inactive.
        screen.activity.sendBroadcast(Intent(Stickers.ACTION_UPDATES).setPackage(screen.activity.packageName))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun actionButtonCallsTheListenerOnceSet() {
        // Built on a bare Activity, outside any LiveScreen.
        val write = WriteView(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), null)
        val button = write.findViewById<View>(R.id.live_write_button)
        // A click before setListener must do nothing, so clicks ends at 1.
        button.performClick()
        var clicks = 0
        write.setListener { clicks++ }
        button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun layoutTracksTheKeyboardAndBackClosesTheStickersPopupOnKeyUp() {
        val screen = open()
        assertEquals(Configuration.ORIENTATION_PORTRAIT, WriteView.getLastOrientation(screen.write))
        screen.input.performClick()
        // Running `WriteView$19` with no keyboard shown clears both the keyboard flag and the
        // active input.
        `WriteView$19`(screen.write).run()
        assertFalse(WriteView.isKeyboardVisible(screen.write) || WriteView.isInputActive(screen.write))
        val popup = WriteView.getPopup(screen.write)
        WriteView.getStickersButton(screen.write).performClick()
        assertTrue(popup.isShowing)
        // Back on key down is consumed but leaves the popup open; only key up dismisses it.
        assertTrue(screen.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(popup.isShowing)
        assertTrue(screen.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertFalse(popup.isShowing)
        // With the popup closed, `WriteView$8` no longer consumes back, so the key passes on.
        assertFalse(`WriteView$8`(screen.write).onKey(screen.input, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
    }

    @Test
    fun panelModeFollowsTheBroadcast() {
        // Activates input, refreshes the panel, and returns the visibility of the input and of the
        // stickers button.
        val visible = { s: LiveScreen ->
            s.input.performClick()
            s.write.updateViews()
            listOf(s.input.visibility, WriteView.getStickersButton(s.write).visibility)
        }
        server.api.section<LiveSection>().newStickers = Stickers.getInstance().updatesCount + 1
        val viewer = open()
        until { Stickers.getInstance().updatesCount > 0 }
        // A viewer of a community broadcast with pending sticker updates sees both the input and
        // the stickers button.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), visible(viewer))
        // On owner 1's broadcast the input shows but the stickers button does not.
        assertEquals(listOf(View.VISIBLE, View.GONE), visible(open(1)))
        // An upcoming broadcast hides the input.
        assertEquals(View.GONE, open(3, "upcoming").input.visibility)
    }
}
