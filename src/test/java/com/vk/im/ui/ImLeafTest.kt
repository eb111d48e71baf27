/*
 * Tests standalone UI pieces on a Robolectric activity, without the engine: analytics reporters,
 * theme storage, sticker views and their loader, a delayed hide, a visible-range scroll listener
 * and the message list view controller. idle() advances the main looper's clock and runs the
 * posted work that falls due. Analytics output is read back from the log under the vk tag, keeping
 * only lines that start with analytics.
 */
package com.vk.im.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieComposition
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Sticker
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.components.viewcontrollers.msg_list.MsgListVc
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.utils.MsgTimeFormatter
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhDate
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.reporters.AppImEntryPointReporter
import com.vk.im.ui.reporters.DialogsInitLoadReporter
import com.vk.im.ui.themes.ImTheme
import com.vk.im.ui.themes.ImThemeHelper
import com.vk.im.ui.utils.animators.ViewAlphaAnimatorHelper
import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener
import com.vk.im.ui.views.sticker.ImStickerStaticView
import com.vk.im.ui.views.sticker.StickerLoadController
import com.vk.music.MusicKit.row
import com.vk.music.MusicKit.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImLeafTest {
    /**
     * A fully set-up activity that serves as the context for every view in these tests.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs main-looper tasks due within ms milliseconds of shadow-clock time. With 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun logged() = ShadowLog.getLogsForTag("vk").map { it.msg }.filter { it.startsWith("analytics") }

    @Test
    fun entryPointAndDialogsLoadAreReported() {
        // The null entry point produces no log line, so the expected list holds only the menu one.
        AppImEntryPointReporter.instance.reportEntryPoint(null)
        AppImEntryPointReporter.instance.reportEntryPoint("menu")
        DialogsInitLoadReporter.instance.markInitLoadStart()
        // Advancing the shadow clock by 250 ms between start and finish gives the reported
        // duration of 250.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250))
        DialogsInitLoadReporter.instance.reportInitLoadByCache()
        assertEquals(listOf("""analytics {"e":"UI.IM.OPEN_VK_ME","entry_point":"menu"}""",
                """analytics {"e":"CRUCIAL.IM.DIALOGS_INIT_LOAD_BY_CACHE","duration":250}"""), logged())
    }

    @Test
    fun themeIsTheSavedOneAndAnUnknownIdFails() {
        // The saved theme is read back from preferences, and the resource id follows it.
        ImThemeHelper.saveTheme(ImTheme.VKAPP_LIGHT)
        assertEquals(R.style.VkimTheme_Light, ImThemeHelper.currentThemeResId)
        assertNotNull(ImThemeHelper.context.theme)
        // Writing an unknown id, 99, straight under the theme key makes the lookup throw.
        ImThemeHelper.preferences.edit().putInt("current_theme", 99).commit()
        assertThrows(IllegalArgumentException::class.java) { ImThemeHelper.getCurrentTheme() }
    }

    @Test
    fun staticStickerLoadsTheImageThatFitsItsExactSize() {
        // Builds a sticker with a single image of the given width and measures the view at 100 by
        // 100 in the given mode.
        fun measured(width: Int, mode: Int = MeasureSpec.EXACTLY) = ImStickerStaticView(activity).apply {
            updateSticker(Sticker(1, ImageList().add(Image(width, "file:///sticker$width.png"))))
            measure(MeasureSpec.makeMeasureSpec(100, mode), MeasureSpec.makeMeasureSpec(100, mode))
        }
        // The 128-wide image covers the measured 100, so a load controller is created. The 64-wide
        // one is smaller, so none is, and any mode other than EXACTLY is refused.
        assertNotNull(measured(128).controller)
        assertNull(measured(64).controller)
        assertThrows(UnsupportedOperationException::class.java) { measured(128, MeasureSpec.AT_MOST) }
    }

    @Test
    fun animatedStickerIsDeliveredOnceOrReportsItsError() {
        // A minimal Lottie composition, 10 by 10 with no layers, written to a temp file.
        val json = File.createTempFile("sticker", ".json").apply { writeText("""{"v":"4.8.0","w":10,"h":10,"ip":0,"op":10,"fr":30,"layers":[]}""") }
        val got = mutableListOf<Any>()
        val listener = object : StickerLoadController.Listener {
            override fun onCompositionLoaded(composition: LottieComposition) { got += composition }
            override fun onLoadError() { got += "error" }
        }
        val controller = StickerLoadController()
        // Loads the real file, then a missing one. For each, it polls for up to 10 seconds in 5 ms
        // steps, idling the main looper between sleeps, until one more result arrives.
        for (url in listOf(json.toURI().toString(), "file:///missing.json")) {
            val count = got.size
            controller.load(url, listener)
            val deadline = System.currentTimeMillis() + 10_000
            while (got.size == count && System.currentTimeMillis() < deadline) idle().also { Thread.sleep(5) }
            // After success or failure alike, the controller has dropped its listener.
            assertNull(controller.loadListener)
        }
        assertEquals(10, (got[0] as LottieComposition).bounds.width())
        assertEquals("error", got[1])
    }

    @Test
    fun delayedInstantHideGoesAfterItsDelay() {
        val view = View(activity).also { activity.setContentView(it) }
        // The view stays visible until the 100 ms delay has run on the looper, and then it is
        // GONE, not INVISIBLE.
        ViewAlphaAnimatorHelper(view).hideInstantDelayed(100)
        assertEquals(View.VISIBLE, view.visibility)
        idle(100)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun visibleRangeIsReportedOnlyWhenItChanges() {
        val ranges = mutableListOf<List<Int>>()
        val listener = object : OnVisibleRangeChangedScrollListener() {
            override fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int) {
                ranges += listOf(firstVisible, lastVisible, firstCompletelyVisible)
            }
        }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 30
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 500)
        list.addOnScrollListener(listener)
        // Scrolling 250 pixels leaves row 2 half shown at the top and row 7 half shown at the
        // bottom, with row 3 the first fully visible. That gives the triple 2, 7, 3.
        list.scrollBy(0, 250)
        // scrollBy already reported this range. The direct call with the same range adds nothing,
        // which is why only one entry is recorded.
        listener.onScrolled(list, 0, 0)
        assertEquals(listOf(listOf(2, 7, 3)), ranges)
        // With a staggered grid layout manager, onScrolled throws IllegalArgumentException.
        list.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        assertThrows(IllegalArgumentException::class.java) { object : OnVisibleRangeChangedScrollListener() {
            override fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int) {}
        }.onScrolled(list, 0, 1) }
    }

    @Test
    fun msgListShowsTimesFloatsTheDayPushesProfilesAndRelaysTaps() {
        val got = mutableListOf<Any>()
        val vc = MsgListVc(activity, PopupVc(activity))
        vc.callback = object : MsgListVc.Callback {
            override fun onMsgClick(msgLocalId: Int) { got += msgLocalId }
            override fun onMsgLongClick(msgLocalId: Int) {}
            override fun onMemberClick(member: Member) { got += member }
            override fun onMsgMarkAsSpamCancel() { got += "spam cancel" }
            override fun onLinkOpen(url: String) {}
            override fun onCopy(text: String) {}
        }
        // Message times are in seconds, which is why VhDate gets now * 1000 below.
        val now = System.currentTimeMillis() / 1000
        val msgs = listOf(MsgChatTitleUpdate(1, 2000000001, 7, now, "Trip"), Msg(2, 2000000001, 7, now, "hi", false))
        // Local ids are set equal to server ids, so clicking the second message reports 2.
        msgs.forEach { it.localId = it.vkId }
        val profiles = ProfilesSimpleInfo().apply { users.put(7, User(7, "Ann", "Lee", ImageList(), 0, UserSex.FEMALE)) }
        activity.setContentView(vc.view)
        vc.setData(msgs, null, profiles, Member())
        val list = vc.view.getChildAt(0) as RecyclerView
        row(list, 0)
        idle()
        // Once the looper runs, the floating date view above the list shows the day, and the
        // list's own day row at position 0 is hidden.
        assertEquals(VhDate.format(now * 1000), (vc.view.getChildAt(1) as TextView).text.toString())
        assertEquals(View.INVISIBLE, row(list, 0).visibility)
        // The text message in row 2 ends with the time that MsgTimeFormatter writes for it.
        assertEquals(StringBuilder().also { MsgTimeFormatter.format(msgs[1], activity, it) }.toString(), texts(row(list, 2)).last())
        row(list, 2).performClick()
        val title = row(list, 1).findViewById<TextView>(R.id.text)
        (title.text as Spanned).getSpans(0, title.length(), ClickableSpan::class.java).single().onClick(title)
        assertEquals(listOf<Any>(2, Member(MemberType.USER, 7)), got)
        profiles.users.put(7, User(7, "Mary", "Lee", ImageList(), 0, UserSex.FEMALE))
        // Only user 7 is listed as changed, and the title row already bound shows the new first
        // name.
        vc.updateProfiles(profiles, ProfilesIds().apply { userIds.add(7) })
        assertEquals("Mary Lee changed the chat title to «Trip»", title.text.toString())
        vc.showMarkAsSpamConfirm {}
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("spam cancel", got.last())
    }
}
