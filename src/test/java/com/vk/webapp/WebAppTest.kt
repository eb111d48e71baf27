package com.vk.webapp

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import android.view.View.MeasureSpec
import com.dalsaza.lite.R
import com.dalsaza.lite.data.ApiApplication
import com.vk.api.server.AppsSection
import com.vk.api.server.TestServer
import com.vk.dto.identity.IdentityCardData
import com.vk.menu.MenuAppsCache
import com.vk.misc.Misc
import com.vk.webapp.a.VkAppsLoader
import com.vk.webapp.commands.VkUiCommandsController
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebAppTest {
    @get:Rule
    val server = TestServer()

    private fun miniApp(): VkUiConnectFragment {
        val from = Misc.activity()
        ConnectBuilder(ApiApplication(7, "Weather"), IdentityCardData("{}"), "https://example.com/app", null, "s").start(from)
        return Misc.next(from)
    }

    private fun lastScript(f: VkUiFragment) = shadowOf(f.webView).lastEvaluatedJavascript.orEmpty()

    @Test
    fun aPageOpensInTheWebAppScreen() {
        val from = Misc.activity()
        UrlBuilder("https://example.com").enableInternalUrls().start(from)
        val page = Misc.next<VkUiFragment>(from)
        assertEquals("https://example.com", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(page.arguments!!.getBoolean("needToProcessInternalUrl"))
    }

    @Test
    fun aMiniAppOpensWithItsArgumentsAndTheAboutPage() {
        val app = miniApp()
        assertEquals("Weather", app.arguments!!.getString("key_title"))
        assertEquals(R.style.WhiteColorTheme, app.arguments!!.getInt("theme"))
        assertNull(app.arguments!!.getString("key_ref"))
        val toolbar = (app.getRootView() as android.view.ViewGroup).getChildAt(0) as Toolbar
        toolbar.menu.performIdentifierAction(1, 0)
        assertTrue(Misc.next<VkUiFragment>(app.requireActivity()).arguments!!.getString("key_url")!!.endsWith("/about_service?app_id=7&lang=en"))
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(app.requireActivity().isFinishing)
    }

    @Test
    fun addingToTheMenuDropsTheMenuCacheAndSaysSo() {
        val app = miniApp()
        MenuAppsCache.apps = listOf()
        val toolbar = (app.getRootView() as android.view.ViewGroup).getChildAt(0) as Toolbar
        toolbar.menu.performIdentifierAction(2, 0)
        Misc.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.add_to_menu_success), ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(7), server.api.section<AppsSection>().menu)
        assertNull(MenuAppsCache.apps)
        Observable.error<Int>(RuntimeException()).subscribe({}, ErrorLogger)
    }

    @Test
    fun thePageOpensTheQrScannerAndHearsTheCode() {
        val app = miniApp()
        val bridge = shadowOf(app.webView).getJavascriptInterface("AndroidBridge") as VkUiConnectFragment.VkUiConnectBridge
        bridge.VKWebAppOpenQR("{\"request_id\":\"r1\"}")
        Misc.idle()
        assertEquals(VkUiCommandsController.SCAN_ACTION, shadowOf(app.requireActivity()).nextStartedActivityForResult.intent.action)
        app.onActivityResult(VkUiCommandsController.REQUEST_QR, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "abc"))
        assertTrue(lastScript(app).contains("\"type\":\"VKWebAppOpenQRResult\",\"data\":{\"request_id\":\"r1\",\"qr_data\":\"abc\"}"))
    }

    @Test
    fun theChosenScopesGetAToken() {
        val app = miniApp()
        val bridge = shadowOf(app.webView).getJavascriptInterface("AndroidBridge") as VkUiFragmentJsBridge
        bridge.VKWebAppGetAuthToken("{\"scope\":\"friends,photos\",\"request_id\":\"q\"}")
        Misc.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Misc.idleUntil { lastScript(app).contains("VKWebAppAccessTokenReceived") }
        assertEquals(listOf("7 friends,photos"), server.api.section<AppsSection>().tokens.values.toList())
    }

    @Test
    fun aConfirmedRequestRunsItsCommandAndCancelOnlyCloses() {
        val page = miniApp()
        page.confirm("Allow?", JSONObject().put("type", "Allowed"))
        val dialog = (ShadowDialog.getLatestDialog() as AlertDialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Misc.idle()
        assertFalse(dialog.isShowing)
        assertTrue(lastScript(page).contains("\"type\":\"Allowed\""))
        page.confirm("Allow?", null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Misc.idle()
        assertFalse((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun theProfileEditPageReportsASavedProfile() {
        val from = Misc.activity()
        UrlBuilder("https://example.com/edit", VkUiProfileEditFragment::class.java).start(from)
        val page = Misc.next<VkUiProfileEditFragment>(from)
        (shadowOf(page.webView).getJavascriptInterface("AndroidBridge") as ProfileEditJsBridge).VKWebAppProfileEditSuccess("{}")
        Misc.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(page.requireActivity()).resultCode)
    }

    @Test
    fun theLoaderHasItsSizeAndStopsForGood() {
        val loader = VkAppsLoader(Misc.activity())
        loader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        assertEquals(54 to 94, loader.measuredWidth to loader.measuredHeight)
        loader.start()
        // The loop never ends by itself, so frames are run one at a time.
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).runOneTask() }
        assertTrue(loader.rotation > 45f)
        loader.stop()
        Misc.idle()
        val stopped = loader.rotation
        Misc.idle()
        assertEquals(stopped, loader.rotation, 0f)
    }
}
