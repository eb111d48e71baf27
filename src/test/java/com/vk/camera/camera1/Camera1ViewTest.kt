package com.vk.camera.camera1

import android.content.DialogInterface
import android.hardware.Camera
import android.os.Looper
import com.vk.attachpicker.AttachPickerTest
import com.vk.attachpicker.fragment.StoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Camera1ViewTest {
    private val main get() = shadowOf(Looper.getMainLooper())

    @Test
    fun pickersCameraShowsErrorDialogWhoseButtonRetriesThenLogsErrorsAndFocusesOnTap() {
        val picker = AttachPickerTest.picker()
        main.idle()
        val view = picker.supportFragmentManager.fragments.filterIsInstance<StoryFragment>().first().view as Camera1View
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The camera is unavailable", shadowOf(dialog).message.toString())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        val camera = view.camera
        val errors = Camera::class.java.getDeclaredField("mErrorCallback").apply { isAccessible = true }.get(camera) as Camera.ErrorCallback
        errors.onError(100, camera)
        assertTrue(ShadowLog.getLogs().any { it.msg == "camera error: 100" })
        view.performClick()
        main.idle()
        assertTrue(shadowOf(camera).hasRequestedAutoFocus())
    }
}
