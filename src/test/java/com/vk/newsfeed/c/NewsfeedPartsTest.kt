/*
 * Unit checks of smaller newsfeed pieces under Robolectric, with no server: the repost event data
 * class, ImagesAdapter's view types and sizes, and the posting draft serializer's type codes. They
 * also cover error consumers that log and toast, the footer state updater, and two switch tables.
 * Photos are built from JSON with a single size entry, so each test sets width and height
 * directly. dp converts through the app context's resources, so expected sizes match the test
 * device's density.
 */
package com.vk.newsfeed.c

import com.dalsaza.lite.attachments.AlbumAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PendingPhotoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.core.dialogs.VKProgressDialog
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.photo.Photo
import com.vk.extensions.ResourcesExt
import com.vk.im.ui.views.image_zhukov.ZhukovItemSize
import com.vk.navigation.PlayerStateSwitchMap
import com.vk.newsfeed.EventWallPostReposted
import com.vk.newsfeed.adapters.ImagesAdapter
import com.vk.newsfeed.holders.ErrorToastConsumer
import com.vk.newsfeed.holders.FooterBindStateUpdater
import com.vk.newsfeed.holders.HideProgressRunnable
import com.vk.newsfeed.holders.SourcePlatformMapping
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewsfeedPartsTest {
    /**
     * A zero in either argument leaves that axis without a size, which the size tests rely on.
     */
    private fun photo(width: Int, height: Int) = Photo(JSONObject("{\"sizes\":[{\"url\":\"u\",\"width\":$width,\"height\":$height}]}"))

    private fun dp(dp: Float) = ResourcesExt.dpToPx(AppContextHolder.context.resources, dp)

    @Test
    fun repostEventIsAValue() {
        val event = EventWallPostReposted(1, 2, 3, 4, true, false)
        // Equality covers all six fields, so flipping isReposted alone makes the events unequal,
        // and equals(null) is false; the exact hash and toString text are pinned.
        assertEquals(30569441, event.hashCode())
        assertEquals("EventWallPostReposted(postId=1, ownerId=2, likes=3, reposts=4, isLiked=true, isReposted=false)", event.toString())
        assertEquals(EventWallPostReposted(1, 2, 3, 4, true, false), event)
        assertNotEquals(EventWallPostReposted(1, 2, 3, 4, true, true), event)
        assertFalse(event.equals(null))
    }

    @Test
    fun imagesAdapterTypesAndSizesFallBackAxisByAxis() {
        val adapter = ImagesAdapter()
        assertEquals(0, adapter.getItemCount())
        adapter.attachments = listOf(PhotoAttachment(photo(0, 480)), VideoAttachment(VideoFile()), GeoAttachment(),
                AlbumAttachment(photo(1, 1)), DocumentAttachment("gif", null, 300, 0, true))
        // Photo, video, geo, album and gif document map to types 0, 1, -1, 2 and 5; createHolder
        // returns null for type -1.
        assertEquals(listOf(0, 1, -1, 2, 5), (0..4).map(adapter::getItemViewType))
        val size = ZhukovItemSize()
        // Sizes fall back axis by axis. The photo, 0 by 480, keeps its height and only its width
        // falls back to 135 dp. The video has no size, so it becomes 360 by 179 dp. The gif
        // document, 300 by 0, keeps its width and only its height falls back to 100 dp. The result
        // for the geo item at index 2 is overwritten and not checked.
        adapter.getItemSize(0, size)
        assertEquals(listOf(dp(135f), 480), listOf(size.width, size.height))
        adapter.getItemSize(1, size)
        assertEquals(listOf(dp(360f), dp(179f)), listOf(size.width, size.height))
        adapter.getItemSize(2, size)
        adapter.getItemSize(4, size)
        assertEquals(listOf(300, dp(100f)), listOf(size.width, size.height))
        assertNull(adapter.createHolder(android.widget.FrameLayout(AppContextHolder.context), -1))
    }

    @Test
    fun draftTypeCodesCheckPendingTypesFirst() {
        // A pending photo gets 3 and a plain photo 2, so the pending case is matched before the
        // photo case. Geo gets 1, and an item of no known kind gets 0.
        val serializer = PostingDraftJsonSerializer.instance
        assertEquals(3, serializer.serialize(PendingPhotoAttachment(photo(1, 1))).getInt("type"))
        assertEquals(2, serializer.serialize(PhotoAttachment(photo(1, 1))).getInt("type"))
        assertEquals(1, serializer.serialize(GeoAttachment()).getInt("type"))
        assertEquals(0, serializer.serialize(object : PostingDraftJsonItem {}).getInt("type"))
    }

    @Test
    fun failuresAreTrackedAndToasted() {
        // The draft-load consumer logs under the VkTracker tag a throwable with a fixed message,
        // whose cause is the original error.
        DraftLoadErrorConsumer.INSTANCE.accept(RuntimeException("x"))
        val tracked = ShadowLog.getLogsForTag("VkTracker").single().throwable
        assertEquals("Can not load last posting draft id", tracked.message)
        assertEquals("x", tracked.cause!!.message)
        // ErrorToastConsumer toasts one string resource. HideProgressRunnable dismisses the dialog
        // and toasts another.
        ErrorToastConsumer.instance.accept(RuntimeException())
        assertEquals(AppContextHolder.context.getString(2131822442), ShadowToast.getTextOfLatestToast())
        val dialog = VKProgressDialog(Robolectric.setupActivity(android.app.Activity::class.java)).apply { show() }
        HideProgressRunnable(dialog).run()
        assertFalse(dialog.isShowing)
        assertEquals(AppContextHolder.context.getString(2131821195), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun footerStateTakesTheRepostsPartsAndCollapsesALongCut() {
        // FooterBindStateUpdater writes its results into the Ref holders it is given; only the
        // last-attachment and collapsed holders are read here. For a repost whose inner post has
        // five attachments and a cut of 3, the last attachment is the fifth and the cut is
        // collapsed. With three attachments the cut is not collapsed.
        val last = Ref.ObjectRef<Attachment?>()
        val collapsed = Ref.BooleanRef()
        val update = FooterBindStateUpdater(last, Ref.IntRef(), Ref.BooleanRef(), Ref.ObjectRef(), Ref.BooleanRef(), Ref.BooleanRef(), Ref.BooleanRef(), collapsed)
        val attachments = List(5) { PhotoAttachment(photo(1, 1)) }
        val cut = Post.Cut(true, true, 3)
        val post = Post(1, 1, 0, "", Owner(1, "A")).apply { this.cut = cut }
        post.repostedPost = Post(2, 2, 0, "", Owner(2, "B"), attachments).apply { this.cut = cut }
        update(post)
        assertTrue(collapsed.element)
        assertEquals(attachments[4], last.element)
        post.repostedPost = Post(2, 2, 0, "", Owner(2, "B"), attachments.take(3)).apply { this.cut = cut }
        update(post)
        assertFalse(collapsed.element)
    }

    @Test
    fun switchTablesMapTheirConstants() {
        // Each table maps an enum ordinal to a case number: Platform.prisma gives 7 and PLAYING
        // gives 1.
        assertEquals(7, SourcePlatformMapping.CASES[Post.Source.Platform.prisma.ordinal])
        assertEquals(1, PlayerStateSwitchMap.CASES[PlayerState.PLAYING.ordinal])
    }
}
