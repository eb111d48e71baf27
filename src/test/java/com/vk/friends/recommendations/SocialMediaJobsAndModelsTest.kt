/*
 * Covers a mixed set of app components under Robolectric, using the local test server: friends
 * import dividers, the identity list screen, mention search with retry when the network returns,
 * mention formatting, enum orders and labels, JSON parsers, the camera render thread, audio focus,
 * emoji helpers, app state tracking and the jobs foreground service. open() builds
 * FragmentWrapperActivity from a Navigator's intent. Misc.idleUntil and main looper idling carry
 * asynchronous results into the test.
 */
package com.vk.friends.recommendations

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.LiteApplication
import com.vk.api.sdk.VKApiManager
import com.vk.api.server.FriendsSection
import com.vk.api.server.TestServer
import com.vk.articles.author_page.ArticleAuthorPageSortType
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Section
import com.vk.dto.profile.Address
import com.vk.dto.profile.Timetable
import com.vk.dto.stories.model.IntervalType
import com.vk.dto.stories.model.OwnerType
import com.vk.emoji.EmojiKeyboardListener
import com.vk.emoji.FastScroller
import com.vk.emoji.TextViewInvalidator
import com.vk.feedlikes.views.FeedLikesFilter
import com.vk.identity.IdentityContext
import com.vk.identity.fragments.IdentityListFragment.IdentityListBuilder
import com.vk.instantjobs.components.appstate.DefaultAppStateDetector.State
import com.vk.instantjobs.services.JobsForegroundService
import com.vk.instantjobs.services.JobsForegroundServiceController
import com.vk.instantjobs.utils.LogCatLogger
import com.vk.media.MediaUtils
import com.vk.media.camera.CameraRenderBase
import com.vk.media.player.a.AudioFucusListener
import com.vk.media.player.c.PlayerUtils
import com.vk.mentions.AtSignMentionFormatter
import com.vk.mentions.BracketMentionFormatter
import com.vk.mentions.MentionProfile
import com.vk.mentions.MentionSelectViewController
import com.vk.mentions.MentionSpan
import com.vk.misc.Misc
import com.vk.navigation.Navigator
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SocialMediaJobsAndModelsTest {
    @get:Rule
    val server = TestServer()
    /**
     * Cast to the app's Application class, which owns the appState read in the jobs test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiteApplication
    private val main get() = shadowOf(Looper.getMainLooper())

    private fun open(navigator: Navigator) = Robolectric.buildActivity(FragmentWrapperActivity::class.java, navigator.buildIntent(app)).setup().get()

    @Test
    fun friendsImportLoadsRequestsAndDividesAllButTheLastRequest() {
        server.api.section<FriendsSection>().requests += 2
        // The fragment loads from the server; its adapter is expected to hold three items once the
        // request data arrives.
        val fragment = open(Navigator(FriendsImportFragment::class.java)).getFragmentManagerImpl().getTopFragment() as FriendsImportFragment
        Misc.idleUntil { FriendsImportFragment.getAdapter(fragment).getItemsCount() == 3 }
        val divider = FriendsImportDividerCallback(fragment, Toolbar(app))
        // Traced over -1..3, only position 1 gets a divider; position 0, the last item 2, and the
        // out-of-range -1 and 3 do not.
        assertEquals(listOf(false, false, true, false, false), (-1..3).map { divider.hasDividerBelow(it) })
    }

    @Test
    fun identityListOpensWithItsSourceAndClosesFromTheToolbar() {
        // Without an identity context, the builder's arguments hold only the source.
        val args = IdentityListBuilder("menu").createFragment().arguments!!
        assertEquals("menu", args.getString("arg_source"))
        assertFalse(args.containsKey("arg_identity_context"))
        val activity = open(IdentityListBuilder("menu").withIdentityContext(IdentityContext()))
        // The navigation button is found as the toolbar child with a click listener and no content
        // description; clicking it must finish the activity.
        val toolbar = activity.getFragmentManagerImpl().getTopFragment()!!.view as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it.contentDescription == null && it.hasOnClickListeners() }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedMentionSearchIsRetriedWhenTheNetworkReturnsAndMentionsAreFormatted() {
        val picked = ArrayList<String>()
        val mentions = MentionSelectViewController(app, BracketMentionFormatter()) { picked += it }
        mentions.attach()
        // The port comes from a ServerSocket that is closed right away, so requests to it fail to
        // connect and the search logs its failure.
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:${ServerSocket(0).use { it.localPort }}/method/")
        mentions.search("ma")
        Misc.idleUntil { ShadowLog.getLogs().any { it.msg.startsWith("Mention search failed") } }
        // Points the API back at the working server before the connectivity broadcasts.
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, server.api.baseUrl)
        // A broadcast with EXTRA_NO_CONNECTIVITY set to true still counts as offline, so the
        // failed search stays pending.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        Misc.idle()
        assertTrue(mentions.isSearchPending)
        // A connectivity broadcast without that extra counts as back online, and the pending
        // search runs again.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Misc.idleUntil { !mentions.isSearchPending }
        val adapter = mentions.view.adapter!!
        // Builds and binds the first result row and clicks it, which hands the bracket-formatted
        // mention to the callback.
        adapter.createViewHolder(mentions.view, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        assertEquals(listOf("[id2|Maria Ivanova]"), picked)
        mentions.detach()
        // A negative id formats as a club with its absolute value, so -42 becomes club42.
        val club = MentionSpan(-42)
        assertEquals("@club42 (X)", AtSignMentionFormatter().format(club, "X"))
        assertEquals("[club42|X]", BracketMentionFormatter().format(club, "X"))
        // Equality and hashCode use all five fields; changing only the last one breaks equality.
        val a = MentionProfile(1, "A", "a", "u", "d")
        assertEquals(a, MentionProfile(1, "A", "a", "u", "d"))
        assertEquals(a.hashCode(), MentionProfile(1, "A", "a", "u", "d").hashCode())
        assertNotEquals(a, MentionProfile(1, "A", "a", "u", "e"))
    }

    @Test
    fun storyEnumsKeepTheirOrder() = assertEquals(2 to 1, OwnerType.Promo.ordinal to IntervalType.TIME.ordinal)

    @Test
    fun labelsServerNamesParsersAndWorkTimeRestore() {
        assertEquals(2131820703, ArticleAuthorPageSortType.VIEWS.nameResId)
        assertEquals("By date", app.getString(ArticleAuthorPageSortType.DATE.nameResId))
        // ALL has no server name, while the other filters map to API strings.
        assertNull(FeedLikesFilter.ALL.serverName)
        assertEquals(listOf("post", "market"), listOf(FeedLikesFilter.POSTS, FeedLikesFilter.MARKET).map { it.serverName })
        assertEquals("Posts", app.getString(FeedLikesFilter.POSTS.titleResId))
        assertEquals("Top", Section.PARSER.parse(JSONObject("{\"id\":\"s1\",\"title\":\"Top\"}")).title)
        val cities = hashMapOf(1 to "Kazan")
        // The second address has no city_id; both addresses are parsed with the same cities map.
        val addresses = Address.parseList(JSONArray("[{\"id\":1,\"city_id\":1},{\"id\":2}]"), cities, HashMap())
        assertEquals(listOf(1, 2), addresses.map { it.id })
        // assertSame shows that every Address gets the very map instance passed in.
        assertSame(addresses[0].cities, addresses[1].cities)
        val time = Serializer.deserialize(Serializer.serialize(Timetable.WorkTime(540, 1080)), null) as Timetable.WorkTime
        assertEquals(listOf(540, 1080), listOf(time.openTime, time.closeTime))
        // newArray gives an array of nulls of the requested size.
        assertEquals(listOf(null, null, null), Timetable.WorkTime.CREATOR.newArray(3).toList())
    }

    @Test
    fun recordInfoReachesTheRenderThreadAndFocusGainIsDelayedAndCancellableLossAtOnce() {
        val renderer = CameraRenderBase("surface")
        // start launches the render thread; setRecordInfo passes the info to it, and the thread
        // logs once the info is applied.
        renderer.start()
        val info = MediaUtils.RecordInfo(1280, 720, 4_000_000)
        renderer.setRecordInfo(info)
        Misc.idleUntil { ShadowLog.getLogsForTag(CameraRenderBase.getTag()).isNotEmpty() }
        // The same instance, not a copy, reaches the drawable.
        assertSame(info, renderer.drawable()!!.recordInfo)
        assertTrue(ShadowLog.getLogsForTag(CameraRenderBase.getTag()).single().msg.startsWith("display:surface record:RecordInfo(width=1280"))
        val calls = ArrayList<String>()
        val listener = AudioFucusListener(object : AudioFucusListener.AudioFocusCallback {
            override fun onFocusLost() { calls += "lost" }
            override fun onDelayedFocusGained() { calls += "gained" }
        })
        assertNotNull(PlayerUtils.getAudioManager(app)!!.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // Up to this point only the loss is reported: a gain is not delivered at once, and a
        // duckable transient loss adds nothing.
        assertEquals(listOf("lost"), calls)
        main.idleFor(Duration.ofMillis(1500))
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        // cancelPending drops the gain scheduled just above, so after the second wait the list
        // holds a single "gained".
        listener.cancelPending()
        main.idleFor(Duration.ofMillis(1500))
        assertEquals(listOf("lost", "gained"), calls)
    }

    @Test
    fun emojiKeyboardFallbackScrollerPaddingAndRedraw() {
        // The default listener must accept a selection without throwing.
        EmojiKeyboardListener.DEFAULT.onEmojiSelected("x")
        val scroller = FastScroller(app, null)
        // The padding change is animated; after one second it has reached 24.
        scroller.animatePaddingTop(24)
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(24, scroller.paddingTop)
        val edit = EditText(app)
        // invalidate accepts an EditText, a plain TextView and null without throwing and without
        // disabling the view.
        TextViewInvalidator.invalidate(edit)
        TextViewInvalidator.invalidate(TextView(app))
        TextViewInvalidator.invalidate(null)
        assertTrue(edit.isEnabled)
    }

    @Test
    fun backgroundJobsFollowTheAppStateLogAtEachLevelAndShowTheirNotificationOnlyWhileForeground() {
        // Starting an activity moves the state to FOREGROUND; stopping it moves the state to
        // BACKGROUND, and after a minute in background to IDLE.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(State.FOREGROUND, app.appState.state)
        activity.stop()
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(State.BACKGROUND, app.appState.state)
        main.idleFor(Duration.ofMinutes(1))
        assertEquals(State.IDLE, app.appState.state)
        // An activity started and stopped at once, followed by 2 s of idling, leaves the state
        // IDLE and adds nothing to the log checked below.
        Robolectric.buildActivity(Activity::class.java).setup().stop()
        main.idleFor(Duration.ofSeconds(2))
        assertEquals(State.IDLE, app.appState.state)
        // Each change is logged as "app state: <STATE>" under the InstantJobs tag.
        assertEquals(listOf("FOREGROUND", "BACKGROUND", "IDLE"), ShadowLog.getLogsForTag("InstantJobs").map { it.msg.removePrefix("app state: ") })
        LogCatLogger("IJ").run { logVerbose("v"); logDebug("d"); logError("e"); logError(IllegalStateException()) }
        // Logging only a throwable gives an ERROR entry with a null message.
        assertEquals(listOf(Log.VERBOSE to "v", Log.DEBUG to "d", Log.ERROR to "e", Log.ERROR to null), ShadowLog.getLogsForTag("IJ").map { it.type to it.msg })
        val changes = ArrayList<Boolean>()
        JobsForegroundServiceController.addListener(object : JobsForegroundServiceController.ForegroundListener {
            override fun onForegroundChanged(isForeground: Boolean) { changes += isForeground }
        })
        // Cancelling when no notification is shown starts no service.
        JobsForegroundServiceController.cancelNotification(app, 7)
        main.idle()
        assertNull(shadowOf(app).nextStartedService)
        JobsForegroundServiceController.startNotification(app, 7, Notification())
        main.idle()
        val show = shadowOf(app).nextStartedService
        // Starting a notification starts the service with action "show" and the notification id.
        assertEquals("show" to 7, show.getStringExtra("action") to show.getIntExtra("notification_id", 0))
        // Two start commands with the same show intent; the listener is expected to record a
        // single true.
        val service = Robolectric.buildService(JobsForegroundService::class.java, show).create().startCommand(0, 1).startCommand(0, 2)
        JobsForegroundServiceController.cancelNotification(app, 7)
        main.idle()
        val hide = shadowOf(app).nextStartedService
        assertEquals("hide", hide.getStringExtra("action"))
        // Delivering hide to the service yields one false, so the listener's changes are exactly
        // [true, false].
        service.withIntent(hide).startCommand(0, 3)
        assertEquals(listOf(true, false), changes)
    }
}
