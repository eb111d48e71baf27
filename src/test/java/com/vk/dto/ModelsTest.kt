package com.vk.dto

import com.vk.articles.author_page.ArticleAuthorPageSortType
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Section
import com.vk.dto.profile.Address
import com.vk.dto.profile.Timetable
import com.vk.feedlikes.views.FeedLikesFilter
import com.vk.mentions.AtSignMentionFormatter
import com.vk.mentions.BracketMentionFormatter
import com.vk.mentions.MentionProfile
import com.vk.mentions.MentionSpan
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun sortAndFilterLabelsAndServerNames() {
        assertEquals(2131820703, ArticleAuthorPageSortType.VIEWS.nameResId)
        assertEquals("By date", context.getString(ArticleAuthorPageSortType.DATE.nameResId))
        assertNull(FeedLikesFilter.ALL.serverName)
        assertEquals(listOf("post", "market"), listOf(FeedLikesFilter.POSTS, FeedLikesFilter.MARKET).map { it.serverName })
        assertEquals("Posts", context.getString(FeedLikesFilter.POSTS.titleResId))
    }

    @Test
    fun sectionAndAddressParsersAndWorkTimeRestore() {
        assertEquals("Top", Section.PARSER.parse(JSONObject("{\"id\":\"s1\",\"title\":\"Top\"}")).title)
        val cities = hashMapOf(1 to "Kazan")
        val addresses = Address.parseList(JSONArray("[{\"id\":1,\"city_id\":1},{\"id\":2}]"), cities, HashMap())
        assertEquals(listOf(1, 2), addresses.map { it.id })
        assertSame(addresses[0].cities, addresses[1].cities)
        val time = Serializer.deserialize(Serializer.serialize(Timetable.WorkTime(540, 1080)), null) as Timetable.WorkTime
        assertEquals(listOf(540, 1080), listOf(time.openTime, time.closeTime))
        assertEquals(listOf(null, null, null), Timetable.WorkTime.CREATOR.newArray(3).toList())
    }

    @Test
    fun mentionFormatsAndProfileEquality() {
        val club = MentionSpan(-42)
        assertEquals("@club42 (X)", AtSignMentionFormatter().format(club, "X"))
        assertEquals("[club42|X]", BracketMentionFormatter().format(club, "X"))
        val a = MentionProfile(1, "A", "a", "u", "d")
        assertEquals(a, MentionProfile(1, "A", "a", "u", "d"))
        assertEquals(a.hashCode(), MentionProfile(1, "A", "a", "u", "d").hashCode())
        assertNotEquals(a, MentionProfile(1, "A", "a", "u", "e"))
    }
}
