/*
 * Tests the wall post screen end to end under Robolectric, with API calls answered by the
 * TestServer rule. open goes through openWallPost with post 2_11, takes the next screen the kit
 * shows and waits until its comments adapter holds one item. Every test therefore starts with the
 * post and its single comment loaded.
 */
package com.vk.wall.post

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.server.TestServer
import com.vk.api.server.idleUntil
import com.vk.api.server.WallSection
import com.vk.common.links.openWallPost
import com.vk.dto.common.VideoFile
import com.vk.newsfeed.FeedTestKit
import com.vk.newsfeed.child
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostScreenTest {
    @get:Rule
    val server = TestServer()

    private fun open(kit: FeedTestKit): PostViewFragment {
        openWallPost(kit.activity, "2_11", 1, "feed")
        return kit.nextScreen<PostViewFragment>().also { screen ->
            idleUntil { (screen.getPresenter() as PostViewPresenter).comments.adapter.itemCount == 1 }
        }
    }

    @Test
    fun postScreenShowsThePostAndItsCommentsAndPlaysVideos() {
        val kit = FeedTestKit()
        val screen = open(kit)
        val presenter = screen.getPresenter() as PostViewPresenter
        assertFalse(presenter.comments.isLoading())
        // The screen's list counts one row more than the post's entries, which matches the one
        // loaded comment.
        assertEquals(presenter.entriesAdapter.itemCount + 1, screen.view!!.child(RecyclerView::class.java)!!.adapter!!.itemCount)
        // Clicking a video toasts its title and opens the link built from owner 2 and video 7.
        presenter.onAttachmentClick(VideoAttachment(VideoFile().apply { ownerId = 2; videoId = 7; title = "Trip" }))
        assertEquals("Trip", ShadowToast.getTextOfLatestToast())
        assertEquals("https://vk.com/video2_7", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun commentLikeEndsItsProgressAndAFailureIsShown() {
        val kit = FeedTestKit()
        val comments = (open(kit).getPresenter() as PostViewPresenter).comments
        val holder = comments.adapter.onCreateViewHolder(RecyclerView(kit.activity), 0)
        comments.adapter.onBindViewHolder(holder, 0)
        val like = (holder.itemView as ViewGroup).getChildAt(1)
        like.performClick()
        val item = comments.adapter.getItem(0)
        // The like is in progress at once, before the server answers.
        assertTrue(item.isInProgress)
        idleUntil { item.comment.liked && !item.isInProgress }
        // Once the server's comments are emptied, the next like fails; the failure ends the
        // progress and is shown as a toast.
        server.api.section<WallSection>().comments.clear()
        comments.adapter.onBindViewHolder(holder, 0)
        like.performClick()
        idleUntil { !item.isInProgress }
        assertEquals("Comment not found", ShadowToast.getTextOfLatestToast())
    }
}
