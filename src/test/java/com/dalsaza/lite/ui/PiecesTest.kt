/*
 * Collects small checks of separate app pieces. These cover JSON parsing of settings sections,
 * widget branding and podcast attachments, the player's reaction to headphones being unplugged,
 * and fetching a video together with its owner. Several views and dialogs are also built on a bare
 * Activity. Each test builds its subject directly, drives it with calls, broadcasts or synthetic
 * touches, and runs the main looper wherever the code posts work.
 */
package com.dalsaza.lite.ui

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.preference.PreferenceManager.getDefaultSharedPreferences
import android.support.v7.preference.PreferenceManager
import android.support.v7.preference.PreferenceViewHolder
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.models.a.SettingsSection
import com.dalsaza.lite.api.widget.WidgetBrandingFactory
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.BecomingNoisyReceiver
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.live.controllers.LiveVideoController
import com.vk.api.server.FriendsSection
import com.vk.api.server.TestServer
import com.vk.api.server.UsersSection
import com.vk.api.server.idleUntil
import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import com.vk.dto.newsfeed.Owner
import com.vk.newsfeed.child
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PiecesTest {
    @get:Rule
    val server = TestServer()

    /**
     * Created lazily, so tests that need no Activity never build one.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Advances main-looper time by 20 ms so that posted work and broadcast delivery run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    @Test
    fun settingsSectionSkipsNonObjectItemsAndHasNoListWithoutItems() {
        // The bare 7 in items is not an object and is skipped, leaving a and b.
        val section = SettingsSection(JSONObject("""{"section_title":"Main","items":[{"id":"a"},7,{"id":"b"}]}"""))
        assertEquals("Main", section.title)
        assertEquals(listOf("a", "b"), section.items!!.map { it.id })
        // Without an items key the list is null, not empty.
        assertNull(SettingsSection(JSONObject("{}")).items)
    }

    @Test
    fun widgetBrandingOnlyForTypeOne() {
        // Only type 1 yields a branding; type 2, a missing type and null input all give null.
        assertEquals("Shop", WidgetBrandingFactory.fromJson(JSONObject("""{"type":1,"title":"Shop"}"""))!!.title)
        assertNull(WidgetBrandingFactory.fromJson(JSONObject("""{"type":2,"title":"Shop"}""")))
        assertNull(WidgetBrandingFactory.fromJson(JSONObject("""{"title":"Shop"}""")))
        assertNull(WidgetBrandingFactory.fromJson(null))
    }

    @Test
    fun podcastAttachmentKeepsItsOwnerThroughTheSerializer() {
        val json = JSONObject("""{"id":5,"owner_id":7,"podcast_info":{"is_favorite":false}}""")
        val owner = Owner(7, "Radio")
        // The owner is looked up by owner_id 7 in the given map.
        val podcast = PodcastAttachment.fromJson(json, SparseArray<Owner>().apply { put(7, owner) })!!
        assertSame(owner, podcast.owner)
        // toString joins podcast, the owner id and the id as podcast7_5.
        assertEquals("podcast7_5", podcast.toString())
        assertEquals("Podcast", podcast.getTypeTitle())
        // A round trip through Serializer must keep equality, the hash code and the owner's name.
        val copy = Serializer.deserialize(Serializer.serialize(podcast), javaClass.classLoader) as PodcastAttachment
        assertEquals(podcast, copy)
        assertEquals(podcast.hashCode(), copy.hashCode())
        assertEquals("Radio", copy.owner!!.name)
        // An empty or null owner map leaves owner null, while null JSON gives no attachment at
        // all.
        assertNull(PodcastAttachment.fromJson(json, SparseArray())!!.owner)
        assertNull(PodcastAttachment.fromJson(json, null)!!.owner)
        assertNull(PodcastAttachment.fromJson(null, null))
    }

    @Test
    fun podcastFaveFlagLivesOnTheEpisode() {
        val podcast = PodcastAttachment.fromJson(JSONObject("""{"id":5,"owner_id":7,"podcast_info":{}}"""), null)!!
        // setExplicit(true) sets the fave flag only when podcast_info is present; without it,
        // isFaved stays false.
        podcast.setExplicit(true)
        assertTrue(podcast.isFaved())
        val track = PodcastAttachment.fromJson(JSONObject("""{"id":5,"owner_id":7}"""), null)!!
        track.setExplicit(true)
        assertFalse(track.isFaved())
    }

    @Test
    fun headphonesUnpluggedPausesThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        AudioFacade.play(MusicTrack(JSONObject("""{"id":1,"owner_id":2}""")))
        // An intent with an unrelated action leaves playback running.
        BecomingNoisyReceiver().onReceive(app, Intent("x"))
        assertEquals(PlayerState.PLAYING, AudioFacade.state)
        // Only the system's becoming-noisy broadcast pauses playback, once the looper delivers it.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertEquals(PlayerState.PAUSED, AudioFacade.state)
    }

    @Test
    fun videoComesWithItsUserOrCommunity() {
        // A negative owner id fills group and leaves user null; a positive one does the reverse.
        val community = server.await(LiveVideoController.getVideoOwner(-1, 1))
        assertEquals(listOf("City News live", null, 1), listOf(community.video.title, community.user, community.group.id))
        val user = server.await(LiveVideoController.getVideoOwner(2, 2))
        assertEquals(listOf(2, null), listOf(user.user.uid, user.group))
    }

    @Test
    fun colorPreferencePersistsAndRestoresItsColor() {
        val screen = PreferenceManager(activity).createPreferenceScreen(activity)
        // Adding the preference to a screen writes its default into the default shared preferences
        // under key c.
        val preference = ColorPreference(activity, null).apply { key = "c"; setDefaultValue(0xFF4CAF50.toInt()) }
        screen.addPreference(preference)
        assertEquals(0xFF4CAF50.toInt(), getDefaultSharedPreferences(activity).getInt("c", 0))
        preference.setColor(0xFF2196F3.toInt())
        assertEquals(0xFF2196F3.toInt(), getDefaultSharedPreferences(activity).getInt("c", 0))
        // A second preference with the same key and no default reads back the last color set.
        val restored = ColorPreference(activity, null).apply { key = "c" }
        screen.addPreference(restored)
        assertEquals(0xFF2196F3.toInt(), restored.color)
        val row = View.inflate(activity, R.layout.color_preference_widget, FrameLayout(activity))
        // Binding gives the widget's box a CircleColorDrawable background.
        restored.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row))
        assertTrue(row.findViewById<View>(R.id.box).background is CircleColorDrawable)
    }

    @Test
    fun correctlyMeasuringTextViewTakesTheWidestLineOrItsMinimum() {
        val view = CorrectlyMeasuringTextView(activity).apply { text = "ab\nabcdef"; setPadding(4, 0, 6, 0) }
        val atMost = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST)
        view.measure(atMost, View.MeasureSpec.UNSPECIFIED)
        val widest = (0 until view.layout.lineCount).maxOf { view.layout.getLineWidth(it) }
        // The width is the widest line rounded up, plus horizontal padding of 4 + 6 = 10.
        assertEquals(Math.ceil(widest.toDouble()).toInt() + 10, view.measuredWidth)
        view.minWidth = 500
        view.measure(atMost, View.MeasureSpec.UNSPECIFIED)
        // A minWidth of 500, larger than that sum, wins.
        assertEquals(500, view.measuredWidth)
    }

    @Test
    fun timeButtonOpensThePickerAtTheChosenTimeAndKeepsThePick() {
        val calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 30) }
        // The chooser shows and edits the hour and minute of the passed Calendar in place.
        val chooser = DateTimeChooser(activity, calendar)
        chooser.view.performClick()
        activity.fragmentManager.executePendingTransactions()
        // The picker is found by the timepicker tag after pending fragment transactions have run.
        val picker = activity.fragmentManager.findFragmentByTag("timepicker") as com.fourmob.datetimepicker.time.RadialTimePickerDialog
        val dialog = picker.dialog as TimePickerDialog
        assertEquals(14, shadowOf(dialog).hourOfDay)
        assertEquals(30, shadowOf(dialog).minute)
        assertEquals("Done", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.updateTime(9, 5)
        // Confirming 9:05 writes the hour back into the same Calendar and shows the time
        // zero-padded as 09:05.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(9, calendar.get(Calendar.HOUR_OF_DAY))
        assertEquals("09:05", (chooser.view as TextView).text)
    }

    @Test
    fun popupListForwardsTheClickThenDismisses() {
        var clicked = -1
        ListDialog.showWithDefaults(activity, listOf(ListDialog.Item(1, "A", null), ListDialog.Item(2, R.string.done, null)),
                Gravity.TOP or Gravity.END) { _, _, position, _ -> clicked = position }
        val dialog = ShadowDialog.getLatestDialog()
        // The window's size, offset and dim are checked after the dialog gains focus.
        dialog.onWindowFocusChanged(true)
        val attrs = dialog.window!!.attributes
        assertEquals(listOf(282, 11, 7), listOf(attrs.width, attrs.x, attrs.y))
        assertEquals(0.2f, attrs.dimAmount)
        assertTrue(attrs.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        val list = dialog.window!!.decorView.child(ListView::class.java)!!
        assertEquals("Done", (list.adapter.getView(1, null, list) as ViewGroup).child(TextView::class.java)!!.text)
        // The click reaches the listener with position 1, and the dialog then dismisses itself.
        list.performItemClick(null, 1, 2)
        assertEquals(1, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun friendPickerShowsFiveFriendsOnceTheyLoad() {
        val users = server.api.section<UsersSection>()
        (10..15).forEach { users.add(it, "Friend", "$it"); server.api.section<FriendsSection>().friends += it }
        var picked: Long? = null
        // The server answers once the dialog is on screen, so the loaded list reaches it by broadcast.
        val list = synchronized(server.api) {
            ListDialog.FriendListDialog().showFriendPicker(activity, Gravity.TOP) { picked = it }
            idle()
            ShadowDialog.getLatestDialog().window!!.decorView.child(ListView::class.java)!!
        }
        // Before the friends load, the list already holds two entries.
        assertEquals(2, list.adapter.count)
        idleUntil { list.adapter.count == 7 }
        // After loading there are seven entries. Ids 10 to 13 sit between the first entry and the
        // two closing ones, and friends 14 and 15 are not listed.
        assertEquals(listOf(2L, 10L, 11L, 12L, 13L, Int.MAX_VALUE.toLong(), Int.MIN_VALUE.toLong()),
                (0 until list.adapter.count).map { list.adapter.getItemId(it) })
        // Clicking position 5 passes that item's id, Int.MAX_VALUE, to the callback.
        list.performItemClick(null, 5, list.adapter.getItemId(5))
        assertEquals(Int.MAX_VALUE.toLong(), picked)
    }

    @Test
    fun disabledMessageLayoutKeepsTouchesFromItsChildren() {
        val layout = MessageLinearLayout(activity)
        var touched = false
        layout.addView(View(activity).apply { setOnTouchListener { _, _ -> touched = true; true } }, LinearLayout.LayoutParams(100, 100))
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 100, 100)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0)
        // While disabled, the layout returns false for the touch and the child's listener never
        // runs.
        layout.isEnabled = false
        assertFalse(layout.dispatchTouchEvent(down))
        assertFalse(touched)
        layout.isEnabled = true
        // Once enabled again, the same down event reaches the child, which consumes it.
        assertTrue(layout.dispatchTouchEvent(down))
        assertTrue(touched)
    }
}
