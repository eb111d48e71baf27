/*
 * End-to-end Robolectric tests against a TestServer rule. They cover the community profile, the
 * tablet info layout, a good's card, the menu's search, the community search filters with app
 * usage stats, and the web-app screens with their JavaScript bridges. Screens are opened through
 * their builders and picked up with Misc.next, and background results are awaited with
 * Misc.idleUntil. Each test reads what reached the server through its sections.
 */
package com.vk.misc

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.fragments.market.GoodFragment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.server.AppsSection
import com.vk.api.server.FriendsSection
import com.vk.api.server.LiveSection
import com.vk.api.server.SearchSection
import com.vk.api.server.StatsSection
import com.vk.api.server.TestServer
import com.vk.common.view.settings.SettingsCheckBoxView
import com.vk.core.util.Screen
import com.vk.dto.common.Good
import com.vk.dto.identity.IdentityCardData
import com.vk.menu.MenuAppsCache
import com.vk.menu.MenuFragment
import com.vk.navigation.Navigator
import com.vk.newsfeed.HomeFragment
import com.vk.newsfeed.NewsfeedFragment
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.items.GoodHolder
import com.vk.profile.adapter.items.GoodsAdapter
import com.vk.profile.adapter.items.VideoFeedAdapter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.header.CommunityHeaderViewOld
import com.vk.profile.ui.header.TabletInfoItemsViewGroup
import com.vk.profile.ui.header.WideUserHeaderView
import com.vk.search.GroupsSearchParams
import com.vk.search.SearchFragment
import com.vk.search.holder.IgnoreErrorConsumer
import com.vk.search.holder.RecentsAddSuccessConsumer
import com.vk.search.view.GroupsSearchParamsView
import com.vk.stats.AppUseTime
import com.vk.stats.VkParentSectionProvider
import com.vk.webapp.ConnectBuilder
import com.vk.webapp.DismissListener
import com.vk.webapp.ErrorLogger
import com.vk.webapp.ProfileEditJsBridge
import com.vk.webapp.UrlBuilder
import com.vk.webapp.VkUiConnectFragment
import com.vk.webapp.VkUiFragment
import com.vk.webapp.VkUiProfileEditFragment
import com.vk.webapp.a.VkAppsLoader
import com.vk.webapp.commands.VkUiCommandsController
import io.reactivex.Observable
import me.grishka.appkit.views.UsableRecyclerView
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileSearchAndWebAppTest {
    @get:Rule
    val server = TestServer()

    /**
     * Reads the labels of the header's buttons in order.
     */
    private fun buttons(header: CommunityHeaderViewOld) = (0 until header.btnWrap.childCount).map { (header.btnWrap.getChildAt(it) as Button).text.toString() }

    @Test
    fun aCommunityProfileShowsItsButtonsByMembershipAndPagesItsVideos() {
        (2..25).forEach { server.api.section<LiveSection>().addVideo(-1, it, "v$it", "") }
        val from = Misc.activity()
        BaseProfileFragment.Builder(-1).start(from)
        val screen = Misc.next<BaseProfileFragment>(from).view!!
        val header = screen.findViewById<View>(R.id.info_frame).parent as CommunityHeaderViewOld
        // The info group is the second child of the screen's first child.
        val info = (screen as ViewGroup).getChildAt(0).let { it as LinearLayout }.getChildAt(1) as TabletInfoItemsViewGroup
        Misc.idleUntil { info.childCount == 1 && buttons(header).isNotEmpty() }
        assertEquals(listOf("Join"), buttons(header))
        val row = info.getChildAt(0) as UsableRecyclerView
        val videos = row.adapter as VideoFeedAdapter
        // The first page holds 20 items, and the row's width is MATCH_PARENT (-1).
        assertEquals(20 to -1, videos.itemCount to row.layoutParams.width)
        // Reaching the last item loads the next page until the count is 25 and loading has
        // stopped.
        videos.onLastItemShown()
        Misc.idleUntil { videos.itemCount == 25 }
        assertEquals(false, videos.isLoadingPage())
        // A group the user can message shows "Message" and "Join group".
        header.updateButtons(ExtendedCommunityProfile(JSONObject("{\"id\":5,\"type\":\"group\",\"can_message\":1}")))
        assertEquals(listOf("Message", "Join group"), buttons(header))
        // member_status -1 hides the whole button row.
        header.updateButtons(ExtendedCommunityProfile(JSONObject("{\"id\":5,\"member_status\":-1}")))
        assertEquals(View.GONE, header.btnWrap.visibility)
    }

    @Test
    fun infoGoesIntoTwoBalancedColumnsTheWideUserHeaderLiesInARowAndAGoodOpensItsScreen() {
        val activity = Misc.activity()
        // Each item's view has the given minimum height.
        fun item(h: Int) = object : BaseInfoItem() {
            override val type = 0
            override fun createViewHolder(parent: ViewGroup) = object : RecyclerHolder<BaseInfoItem>(View(activity).apply { minimumHeight = h }) {}
        }
        val view = TabletInfoItemsViewGroup(activity)
        // Measures at an exact width of 1000 dp with an unbounded height.
        fun height(vararg heights: Int) = view.apply { setItems(heights.map { item(it) }) }
                .apply { measure(MeasureSpec.makeMeasureSpec(Screen.dp(1000), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED) }.measuredHeight
        // Four items give 130, the height of columns 100 + 30 and 50 + 80; three give 230, their
        // sum, as if they lie in one column.
        assertEquals(130 to 230, height(100, 50, 80, 30) to height(100, 50, 80))
        // An item that does not override createViewHolder gives a holder around a plain View that
        // accepts a null bind.
        val empty = object : BaseInfoItem() { override val type = 1 }.createViewHolder(view) as RecyclerHolder<BaseInfoItem?>
        empty.bind(null)
        assertEquals(View::class.java, empty.itemView.javaClass)
        val wide = WideUserHeaderView(activity)
        // The wide header lies horizontally, with 24 dp of top padding and no left padding.
        assertEquals(listOf(LinearLayout.HORIZONTAL, Screen.dp(24), 0), listOf(wide.orientation, wide.paddingTop, wide.paddingLeft))
        val holder = GoodHolder(GoodsAdapter("community", listOf()), FrameLayout(activity))
        holder.bind(Good(3, "Mug", "10 $", null))
        assertEquals("Mug", holder.itemView.findViewById<TextView>(android.R.id.text1).text.toString())
        holder.setWidth(300)
        // A width of 0 is ignored, so the width stays 300.
        holder.setWidth(0)
        assertEquals(300, holder.itemView.layoutParams.width)
        // The click opens the good's screen and reports a stats event whose target is the good's
        // id.
        holder.onClick()
        assertEquals("Mug", Misc.next<GoodFragment>(activity).arguments!!.getString("title"))
        Misc.idleUntil { server.api.section<StatsSection>().events.isNotEmpty() }
        assertEquals("3", server.api.section<StatsSection>().events[0].getString("target_id"))
    }

    @Test
    fun theMenusSearchFindsPeopleAndLinks() {
        // Gives the search section one link result.
        server.api.section<SearchSection>().links["Oleg's blog"] = "https://example.com/a"
        val from = Misc.activity()
        Navigator(MenuFragment::class.java).start(from)
        val menu = Misc.next<MenuFragment>(from).view as ListView
        // Row 1 of the menu opens the search screen.
        menu.performItemClick(null, 1, 0)
        val activity = menu.context as Activity
        val screen = Misc.next<SearchFragment>(activity).view as LinearLayout
        val list = screen.getChildAt(1) as RecyclerView
        (screen.getChildAt(0) as EditText).apply { setText("oleg") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Misc.idleUntil { list.childCount == 2 }
        val person = list.getChildAt(0) as LinearLayout
        // The person row's second child sends a friend request and is hidden once the server has
        // user 3.
        person.getChildAt(1).performClick()
        Misc.idleUntil { person.getChildAt(1).visibility == View.GONE }
        assertTrue(3 in server.api.section<FriendsSection>().friends)
        // Opening the person starts the profile screen, and the person is added to the server's
        // recents.
        person.performClick()
        assertEquals(BaseProfileFragment::class.java, shadowOf(screen.context as Activity).nextStartedActivity.getSerializableExtra("class"))
        Misc.idleUntil { 3 in server.api.section<SearchSection>().recents }
        // The link row opens its URL with ACTION_VIEW.
        list.getChildAt(1).performClick()
        val opened = shadowOf(screen.context as Activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/a", opened.action to opened.dataString)
    }

    @Test
    fun communityFiltersWriteTheParamsAndUsageTimeIsSentWhenTheAppStops() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        val params = GroupsSearchParams()
        var changes = 0
        val panel = GroupsSearchParamsView(params, activity).apply { listener = { changes++ } }
        val view = panel.createView()
        activity.setContentView(view)
        val events = view.findViewById<SettingsCheckBoxView>(R.id.eventsCheckbox)
        // The event type shows the events-only check box.
        view.findViewById<Spinner>(R.id.typeFilterSpinner).setSelection(GroupsSearchParams.CommunityType.EVENT.position)
        Misc.idle()
        assertEquals(View.VISIBLE, events.visibility)
        events.performClick()
        // Another type hides it again and resets eventsOnly to false.
        view.findViewById<Spinner>(R.id.typeFilterSpinner).setSelection(1)
        Misc.idle()
        assertEquals(listOf(View.GONE, false), listOf(events.visibility, params.eventsOnly))
        view.findViewById<SettingsCheckBoxView>(R.id.officialCheckbox).performClick()
        // The listener runs on each change, and more than three have happened by now.
        assertTrue(params.officialOnly && changes > 3)
        // Stopping the app logs an app_use_time event whose target is the app.
        main.pause().stop()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("app_use_time") && it.msg.contains("\"target\":\"app\"") })
        assertEquals(AppUseTime.ParentSection.feed, VkParentSectionProvider.getParentSection(NewsfeedFragment::class.java))
        assertEquals(AppUseTime.ParentSection.discover, VkParentSectionProvider.getParentSection(SearchFragment::class.java))
        assertNull(VkParentSectionProvider.getParentSection(HomeFragment::class.java))
        assertNull(VkParentSectionProvider.getParentSection(null))
    }

    /**
     * Starts the connect screen of app 7 and returns its fragment.
     */
    private fun miniApp(): VkUiConnectFragment {
        val from = Misc.activity()
        ConnectBuilder(ApiApplication(7, "Weather"), IdentityCardData("{}"), "https://example.com/app", null, "s").start(from)
        return Misc.next(from)
    }

    /**
     * The last script the web view evaluated, or an empty string if there was none.
     */
    private fun lastScript(f: VkUiFragment) = shadowOf(f.webView).lastEvaluatedJavascript.orEmpty()

    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun aPageOpensInTheWebAppScreenAndTheProfileEditPageReportsASavedProfile() {
        val from = Misc.activity()
        // enableInternalUrls is passed to the screen as the needToProcessInternalUrl argument.
        UrlBuilder("https://example.com").enableInternalUrls().start(from)
        val page = Misc.next<VkUiFragment>(from)
        assertEquals("https://example.com", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(page.arguments!!.getBoolean("needToProcessInternalUrl"))
        UrlBuilder("https://example.com/edit", VkUiProfileEditFragment::class.java).start(from)
        val edit = Misc.next<VkUiProfileEditFragment>(from)
        (shadowOf(edit.webView).getJavascriptInterface("AndroidBridge") as ProfileEditJsBridge).VKWebAppProfileEditSuccess("{}")
        Misc.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(edit.requireActivity()).resultCode)
    }

    @Test
    fun aMiniAppOpensWithItsArgumentsAddsItselfToTheMenuTellsAboutItselfAndCloses() {
        val app = miniApp()
        assertEquals("Weather", app.arguments!!.getString("key_title"))
        assertEquals(R.style.WhiteColorTheme, app.arguments!!.getInt("theme"))
        assertNull(app.arguments!!.getString("key_ref"))
        val toolbar = (app.getRootView() as ViewGroup).getChildAt(0) as Toolbar
        // An empty cache is set first, so the assertion below shows that adding the app clears it
        // to null.
        MenuAppsCache.apps = listOf()
        // Menu item 2 adds the app to the menu: a toast appears and the server's menu then holds
        // app 7.
        toolbar.menu.performIdentifierAction(2, 0)
        Misc.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.add_to_menu_success), ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(7), server.api.section<AppsSection>().menu)
        assertNull(MenuAppsCache.apps)
        Observable.error<Int>(RuntimeException()).subscribe({}, ErrorLogger)
        // Menu item 1 opens the about page of app 7 in a new web-app screen.
        toolbar.menu.performIdentifierAction(1, 0)
        assertEquals("https://localhost/about_service?app_id=7&lang=en", Misc.next<VkUiFragment>(app.requireActivity()).arguments!!.getString("key_url"))
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(app.requireActivity().isFinishing)
    }

    @Test
    fun thePageGetsAQrCodeATokenForTheChosenScopesAndConfirmedCommands() {
        val app = miniApp()
        val bridge = shadowOf(app.webView).getJavascriptInterface("AndroidBridge") as VkUiConnectFragment.VkUiConnectBridge
        // A QR request starts the scan intent for a result.
        bridge.VKWebAppOpenQR("{\"request_id\":\"r1\"}")
        Misc.idle()
        assertEquals(VkUiCommandsController.SCAN_ACTION, shadowOf(app.requireActivity()).nextStartedActivityForResult.intent.action)
        app.onActivityResult(VkUiCommandsController.REQUEST_QR, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "abc"))
        // The scan result is sent back to the page with the request id it came with.
        assertTrue(lastScript(app).contains("\"type\":\"VKWebAppOpenQRResult\",\"data\":{\"request_id\":\"r1\",\"qr_data\":\"abc\"}"))
        bridge.VKWebAppGetAuthToken("{\"scope\":\"friends,photos\",\"request_id\":\"q\"}")
        Misc.idle()
        // Confirming the token request issues a token to app 7 for exactly the asked scopes.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Misc.idleUntil { lastScript(app).contains("VKWebAppAccessTokenReceived") }
        assertEquals(listOf("7 friends,photos"), server.api.section<AppsSection>().tokens.values.toList())
        // On confirm, the given JSON is sent to the page; with a null payload, the negative button
        // only closes the dialog.
        app.confirm("Allow?", JSONObject().put("type", "Allowed"))
        val dialog = lastDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Misc.idle()
        assertFalse(dialog.isShowing)
        assertTrue(lastScript(app).contains("\"type\":\"Allowed\""))
        app.confirm("Allow?", null)
        lastDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Misc.idle()
        assertFalse(lastDialog().isShowing)
    }

    @Test
    fun anAddedRecentIsLoggedWhateverTheAnswerAndAFailureIsIgnored() {
        // The error goes to IgnoreErrorConsumer, so the single log line comes from the false
        // answer.
        Observable.error<Boolean>(IOException()).subscribe(RecentsAddSuccessConsumer, IgnoreErrorConsumer)
        Observable.just(false).subscribe(RecentsAddSuccessConsumer, IgnoreErrorConsumer)
        assertEquals(1, ShadowLog.getLogs().count { it.msg == "Profile successfully added to recents" })
    }

    @Test
    fun theCancelButtonDismissesItsDialog() {
        val dialog = AlertDialog.Builder(Misc.activity()).setMessage("m").show()
        // DismissListener closes the dialog it is given.
        DismissListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theLoaderHasItsSizeAndStopsForGood() {
        val loader = VkAppsLoader(Misc.activity())
        loader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // The loader measures 54 by 94 pixels.
        assertEquals(54 to 94, loader.measuredWidth to loader.measuredHeight)
        loader.start()
        // The loop never ends by itself, so frames are run one at a time.
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).runOneTask() }
        // Five frames turn the cube past 45 degrees.
        assertTrue(loader.cubeRotation > 45f)
        loader.stop()
        Misc.idle()
        val stopped = loader.cubeRotation
        Misc.idle()
        // After stop, the rotation no longer changes between two looper runs.
        assertEquals(stopped, loader.cubeRotation, 0f)
    }
}
