/*
 * Drives AttachActivity under Robolectric, built by picker() with a peer id and the transfer and
 * chat flags, and checks its pager tabs, panel clicks, album spinner and camera page. Each test
 * builds a fresh activity, finds views by id and inspects fragments, adapters and shadows. The
 * camera test reads private Camera1View and Camera fields by reflection so it can fire the
 * camera's error callback directly.
 */
package com.vk.attachpicker

import android.content.DialogInterface
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.os.Parcel
import android.support.v4.app.FragmentPagerAdapter
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.checkin.CheckInFragment
import com.dalsaza.lite.fragments.money.MoneyTransfersFragment
import com.vk.attachpicker.adapter.AlbumPickSpinnerAdapter
import com.vk.attachpicker.fragment.StoryFragment
import com.vk.attachpicker.widget.CustomSpinner
import com.vk.camera.camera1.Camera1View
import com.vk.core.view.ViewPagerExtended
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AttachPickerTest {
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    /**
     * setup() runs create, start and resume, so the pager, panel and spinner views exist before
     * any test reads them.
     */
    private fun picker() = Robolectric.buildActivity(AttachActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AttachActivity::class.java)
            .putExtra("peer_id", 2000000001).putExtra("allow_transfers", true).putExtra("for_chat", true)).setup().get()

    @Test
    fun tabsMakeFreshFragmentsWithThePickersArgumentsAndTheCameraPageLocksSwipes() {
        val pager = picker().findViewById<ViewPagerExtended>(R.id.attach_pager)
        val tabs = pager.adapter as FragmentPagerAdapter
        // The story tab receives only the peer id and no other argument.
        assertEquals(setOf("peer_id"), (tabs.getItem(0) as StoryFragment).arguments!!.keySet())
        val money = (tabs.getItem(1) as MoneyTransfersFragment).arguments!!
        // The money tab carries the picker's peer id together with a filter of 1.
        assertEquals(listOf(2000000001, 1), listOf(money.getInt("peer_id"), money.getInt("filter")))
        // Refresh and requests are false, while transfers and chat take the true values passed as
        // intent extras.
        assertEquals(listOf(false, false, true, true), listOf("allow_refresh", "allow_requests", "allow_transfers", "for_chat").map { money.getBoolean(it) })
        // Two getItem(2) calls give different instances, so the adapter builds a new fragment on
        // every call.
        assertNotSame(tabs.getItem(2) as CheckInFragment, tabs.getItem(2))
        // A down touch on the pager is not consumed while the first page, the camera, is shown, so
        // swiping is locked there.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        pager.navHistoryEnabled = true
        // The state goes through a real Parcel and is read back from position 0; setting the flag
        // false before restoring proves the restore sets it.
        val parcel = Parcel.obtain().apply { pager.onSaveInstanceState().writeToParcel(this, 0); setDataPosition(0) }
        pager.navHistoryEnabled = false
        pager.onRestoreInstanceState(ViewPagerExtended.SavedState.CREATOR.createFromParcel(parcel, javaClass.classLoader))
        assertTrue(pager.navHistoryEnabled)
    }

    @Test
    fun panelTapKeepsThePickerGraffitiClosesOnTapAndBackgroundTapCloses() {
        val picker = picker()
        // A click on the panel itself leaves the picker open, unlike the click on
        // attach_background at the end.
        picker.findViewById<View>(R.id.attach_panel).performClick()
        assertFalse(picker.isFinishing)
        picker.findViewById<View>(R.id.attach_graffiti).performClick()
        // The graffiti click starts GraffitiActivity; the intent is taken from the picker's shadow
        // and built into a running activity.
        val graffiti = Robolectric.buildActivity(GraffitiActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        graffiti.findViewById<View>(R.id.graffiti_close).performClick()
        assertTrue(graffiti.isFinishing)
        picker.findViewById<View>(R.id.attach_background).performClick()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun albumSpinnerListsSpecialAlbumsAndMarksTheSelectedOne() {
        val spinner = picker().findViewById<CustomSpinner>(R.id.attach_albums)
        val albums = spinner.adapter as AlbumPickSpinnerAdapter
        // Position 1 of the adapter holds SECOND_SPECIAL_ALBUM.
        assertEquals(AlbumPickSpinnerAdapter.SECOND_SPECIAL_ALBUM, albums.getAlbum(1))
        val row = albums.getDropDownView(1, null, FrameLayout(spinner.context))
        val title = row.findViewById<TextView>(R.id.album_title)
        // With the spinner still at its default selection 0, row 1 shows "All videos" in the
        // colour for an unselected row; the selected row's colour is checked further below.
        assertEquals(listOf("All videos", 0xFF2E3033.toInt()), listOf(title.text.toString(), title.currentTextColor))
        // For the special album the count is hidden and the thumbnail stays visible.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(row.findViewById<View>(R.id.album_count).visibility, row.findViewById<View>(R.id.album_thumb).visibility))
        // The row is passed in as a convertView, so a recycled view must be recoloured for
        // position 0, the selected one.
        assertEquals(0xFF5181B8.toInt(), albums.getDropDownView(0, row, spinner).findViewById<TextView>(R.id.album_title).currentTextColor)
        spinner.setSelection(1)
        // After selecting 1, getView shows the selected album's title even when asked for position
        // 0.
        assertEquals("All videos", albums.getView(0, null, spinner).findViewById<TextView>(R.id.album_title).text.toString())
    }

    @Test
    fun pickersCameraShowsErrorDialogWhoseButtonRetriesThenLogsErrorsAndFocusesOnTap() {
        val picker = picker()
        // With no camera info registered, opening the camera fails and the error dialog appears.
        main.idle()
        val view = picker.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().first().view as Camera1View
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The camera is unavailable", shadowOf(dialog).message.toString())
        // Registering camera 0 before pressing the positive button lets the retry succeed.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        fun <T> field(owner: Any, type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
        val camera = field<Camera>(view, Camera1View::class.java, "camera")
        // Calling the stored ErrorCallback by hand triggers a camera error with code 100, which
        // must be logged.
        field<Camera.ErrorCallback>(camera, Camera::class.java, "mErrorCallback").onError(100, camera)
        assertTrue(ShadowLog.getLogs().any { it.msg == "camera error: 100" })
        // A tap on the camera view must request autofocus once the looper has run.
        view.performClick()
        main.idle()
        assertTrue(shadowOf(camera).hasRequestedAutoFocus())
    }
}
