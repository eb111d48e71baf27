/*
 * Checks FaveCache's fave_cache table and its offline page archive against the app Database, with
 * the io scheduler replaced by trampoline so cache work runs inline on the test thread. rows()
 * reads content_unique_key ordered by timestamp, optionally filtered by type_content, and
 * linkRow() inserts a row of another type directly. The tests cover toggling faves, per-type sync,
 * offline reads newest first, and eviction by timestamp.
 */
package com.vk.fave

import android.content.ContentValues
import android.os.Looper
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.data.db.Database
import com.vk.api.server.TestServer
import com.vk.dto.articles.Article
import com.vk.dto.music.MusicTrack
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.FavesWithPages
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FaveCacheTest {
    @get:Rule
    val server = TestServer()
    /**
     * A getter, so each access goes through Database.getInst for the current application.
     */
    private val db get() = Database.getInst(RuntimeEnvironment.getApplication()).writableDatabase
    /**
     * A real temporary HTML file, so the archiver can store a page; only article 1 uses this url.
     */
    private val url = File.createTempFile("page", ".html").apply { writeText("<p>offline</p>") }.toURI().toString()

    /**
     * Keys come out as article5_<id>; for example, article(4) is stored as article5_4.
     */
    private fun article(id: Int) = Article(id, 5, "A$id", if (id == 1) url else null, true)

    /**
     * Ordered by timestamp ascending; generateSequence stops at the first null, which comes when
     * moveToNext returns false.
     */
    private fun rows(type: String? = null): List<String> = db.query("fave_cache", arrayOf("content_unique_key"), type?.let { "type_content=?" },
            type?.let { arrayOf(it) }, null, null, "timestamp").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    private fun linkRow() = db.insert("fave_cache", null, ContentValues().apply { put("content_unique_key", "link1"); put("type_content", "link") })

    @Before
    fun ioInline() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun togglingFavesCachesEachOnceWithItsPageAndTogglingBackUncachesBoth() {
        val post = Post(11, 2, 0, "Back", Owner(2, "Maria"))
        val faved = article(1)
        FaveController.toggleFave(RuntimeEnvironment.getApplication(), post, FaveMetaInfo(null, null))
        // The toggle finishes its work through the main looper, so the post's row exists only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle()
        FaveCache.cacheFave(faved)
        // Caching the same item twice still leaves a single article row.
        FaveCache.cacheFave(faved)
        assertEquals(listOf("post2_11", "article5_1"), rows("post") + rows("article"))
        assertTrue(FaveWebArchive.file(url).exists())
        FaveController.toggleFave(RuntimeEnvironment.getApplication(), post, FaveMetaInfo(null, null))
        shadowOf(Looper.getMainLooper()).idle()
        // With the flag cleared, the next cacheFave removes the row and deletes the archived page.
        faved.setExplicit(false)
        FaveCache.cacheFave(faved)
        assertEquals(emptyList<String>(), rows())
        assertFalse(FaveWebArchive.file(url).exists())
    }

    @Test
    fun syncReplacesOnlyItsTypeAndNullTypeOrClearWipesAll() {
        FaveCache.cacheItems(listOf(FaveItem(article(2), 1), FaveItem(article(3), 2)))
        linkRow()
        // Syncing ARTICLE replaces articles 2 and 3 with article 4 and leaves the link row
        // untouched.
        FaveCache.syncItems(listOf(FaveItem(article(4), 3)), FaveType.ARTICLE)
        assertEquals(listOf("article5_4"), rows("article"))
        assertEquals(listOf("link1"), rows("link"))
        // The test expects this batch, which mixes article 5 with a podcast item, to leave the
        // table unchanged, so article 5 is not added either.
        FaveCache.syncItems(listOf(FaveItem(article(5), 4), FaveItem(PodcastAttachment(MusicTrack(JSONObject())), 5)), FaveType.ARTICLE)
        assertEquals(listOf("article5_4"), rows("article"))
        // A null type wipes rows of every type, including the link row.
        SyncTypeTask(null, emptyList()).call()
        assertEquals(emptyList<String>(), rows())
        FaveCache.cacheFave(article(1))
        // clear also deletes the archived page file for article 1.
        FaveCache.clear()
        assertEquals(emptyList<String>(), rows())
        assertFalse(FaveWebArchive.file(url).exists())
    }

    @Test
    fun offlineReadGivesNewestFirstWithArchivedPages() {
        FaveCache.cacheItems(listOf(FaveItem(article(2), 10), FaveItem(article(3), 30)))
        FaveCache.cacheFave(article(1))
        var typed: FaveGetResult? = null
        var all: FavesWithPages? = null
        // Expected [3, 2]: article 3 at timestamp 30 comes before article 2 at 10, and article 1
        // is not in this page.
        FaveCache.getFaves(1, 5, FaveType.ARTICLE).subscribe { typed = it }
        FaveCache.getFaves(0, 5).subscribe { all = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3, 2), typed!!.items.map { (it.favable as Article).id })
        // Only article 1 has an archived page, so the pages map holds just its url.
        assertEquals(setOf(url), all!!.pages.keys)
    }

    @Test
    fun maintenanceEvictsStrictlyOlderRowsAndListsCachedUrls() {
        // Timestamps are 1, 2 and 3 for articles 1 to 3, and 2 for article 4.
        FaveCache.cacheItems((1..3).map { FaveItem(article(it), it.toLong()) } + FaveItem(article(4), 2))
        // A limit of 5 is above the 4 rows present, so nothing is evicted.
        FaveCache.evictOld(db, FaveType.ARTICLE, 5)
        assertEquals(4, rows().size)
        // With a limit of 3, the third-newest timestamp is 2, so only rows strictly older are
        // removed: article 1 at 1 goes and both rows at 2 stay.
        FaveCache.evictOld(db, FaveType.ARTICLE, 3)
        assertEquals(listOf("article5_2", "article5_4", "article5_3"), rows())
        linkRow()
        // A row with raw bytes as content and no key; loadCachedKeys still returns, and the set is
        // empty because no remaining article has a page url.
        db.insert("fave_cache", null, ContentValues().apply { put("content", byteArrayOf(1, 2)); put("type_content", "article") })
        FaveCache.evictOld(db, FaveType.ARTICLE, 1)
        assertEquals(setOf<String>(), FaveCache.loadCachedKeys(db))
    }
}
