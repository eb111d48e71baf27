/*
 * Checks rules of shared types against a fresh TestServer for each test. It covers emoji spans,
 * link parsing, foreground and background tracking, JSON parsing of images, videos and tracks, and
 * analytics delivery and throttling. Analytics sends its events to the server off the test thread,
 * so that test waits for them and reads them while holding the server's lock.
 */
package com.dalsaza.lite

import android.text.Spannable
import android.text.Spanned
import android.text.style.URLSpan
import com.dalsaza.lite.data.Analytics
import com.vk.common.AppStateTracker
import com.vk.api.server.StatsSection
import com.vk.api.server.TestServer
import com.vk.api.server.idleUntil
import com.vk.dto.common.Image
import com.vk.dto.common.VideoFile
import com.vk.dto.music.MusicTrack
import com.vk.emoji.Emoji
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTypesTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun emojiAreMarkedByLongestMatchInASpannable() {
        val plain = Emoji.getInstance().replaceEmoji("abc")
        // Text with no emoji still comes back as a Spannable.
        assertTrue(plain is Spannable)
        // Each emoji here is two UTF-16 chars. The first sequence must be marked whole, including
        // its second char, which gives 1..3; after "b" the surrogate pair gives 4..6.
        val text = Emoji.getInstance().replaceEmoji("a\u2764\uFE0Fb\uD83D\uDD25") as Spanned
        val spans = text.getSpans(0, text.length, Emoji.EmojiSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf(1 to 3, 4 to 6), spans.map { text.getSpanStart(it) to text.getSpanEnd(it) })
    }

    @Test
    fun linkParserShowsMentionNamesAndLinksAddresses() {
        // A mention shows only its name, while a bare address stays as it is; both become links.
        val text = LinkParser.parseLinks("hi [id5|Ann Lee], see https://example.com/a") as Spanned
        assertEquals("hi Ann Lee, see https://example.com/a", text.toString())
        val links = text.getSpans(0, text.length, URLSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("Ann Lee", "https://example.com/a"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // The mention's link leads to the id from the markup.
        assertTrue(links[0].url.endsWith("/id5"))
    }

    @Test
    fun firstStartAndLastStopMoveTheAppBetweenForegroundAndBackground() {
        val heard = ArrayList<String>()
        AppStateTracker.addListener(object : AppStateTracker.AppStateListener {
            override fun onAppStarted(time: Long) { heard.add("started") }
            override fun onAppStopped(time: Long) { heard.add("stopped") }
        })
        // Two activities are started, so a single stop does not count as leaving the app.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(AppStateTracker.isInBackground())
        // The app is stopped only after the last of the two stops, and the test expects one event
        // of each kind.
        second.pause().stop()
        main.pause().stop()
        assertEquals(listOf("started", "stopped"), heard)
        assertTrue(AppStateTracker.isInBackground())
    }

    @Test
    fun jsonParseRules() {
        // Null input gives no sizes instead of failing.
        assertTrue(Image(null).imageSizes.isEmpty())
        // Of the two elements, only the object yields a size.
        assertEquals(1, Image(JSONArray("[{\"url\":\"u\",\"width\":5},7]")).imageSizes.size)
        val video = VideoFile(JSONObject("{\"id\":7,\"owner_id\":5,\"image\":[{\"url\":\"s\",\"width\":130},{\"url\":\"l\",\"width\":800}]}"))
        // The preview is the 800-wide image, not the 130-wide one.
        assertEquals("l", video.previewUrl)
        // A missing access_key gives an empty string, not null.
        assertEquals("", video.accessKey)
        val podcast = MusicTrack(JSONObject("{\"id\":3,\"owner_id\":-2,\"podcast_info\":{\"is_favorite\":true}}"))
        assertTrue(podcast.podcastEpisode!!.isFaved)
        // The full id is owner_id, an underscore, then id: -2 and 3 give "-2_3".
        assertEquals("-2_3", podcast.getFullId())
        val track = MusicTrack(JSONObject("{\"id\":4,\"owner_id\":1,\"content_restricted\":1}"))
        // Without podcast_info there is no episode.
        assertNull(track.podcastEpisode)
        assertTrue(track.isRestricted)
    }

    @Test
    fun serverEventsReachStatsOnceWhenUnique() {
        Analytics.track("show_user_rec").unique().toServer().addParam("user_ids", "5").commit()
        // The same unique event is sent twice and must reach the server once.
        Analytics.track("show_user_rec").unique().toServer().addParam("user_ids", "5").commit()
        // Without toServer the event stays local.
        Analytics.track("local_only").commit()
        Analytics.track("like").toServer().send()
        val events = server.api.section<StatsSection>().events
        // Waits for two events, then sleeps so that a late duplicate would still show up.
        idleUntil { synchronized(server.api) { events.size } >= 2 }
        Thread.sleep(100)
        assertEquals(setOf("show_user_rec", "like"), synchronized(server.api) { events.map { it.getString("e") }.toSet() })
        // Exactly two events prove the unique one was not sent again.
        assertEquals(2, events.size)
        assertFalse(Analytics.isThrottled("k"))
        // Throttles the key for 60000 ms.
        Analytics.throttle("k", 60_000)
        assertTrue(Analytics.isThrottled("k"))
    }
}
