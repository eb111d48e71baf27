/*
 * Calls PostsController's actions on posts from a FeedTestKit feed. Tests check both what the user
 * sees (post fields, toasts, dialogs, started screens) and what TestServer's sections recorded.
 * Most actions complete asynchronously, so tests wait with idleUntil for a model change, for a row
 * to disappear (gone) or for a given toast (toast). Dialogs are read through ShadowDialog's latest
 * one. Posts are named as owner_id, for example 2_11 for the mountains post, 1_12 for the own post
 * and -1_10 for the park post.
 */
package com.vk.newsfeed.controllers

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.server.AdsintSection
import com.vk.api.server.ApiServer
import com.vk.api.server.LikesSection
import com.vk.api.server.NewsfeedSection
import com.vk.api.server.ReportsSection
import com.vk.api.server.TestServer
import com.vk.api.server.idleUntil
import com.vk.api.server.WallSection
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.newsfeed.FeedTestKit
import com.vk.newsfeed.child
import com.vk.newsfeed.posting.PostingFragment
import com.vk.wall.post.PostViewFragment
import com.vk.webapp.ReportFragment
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostsControllerTest {
    @get:Rule
    val server = TestServer()
    private val wall get() = server.api.section<WallSection>()
    private val newsfeed get() = server.api.section<NewsfeedSection>()

    /**
     * Waits until the latest toast text equals the given string resource.
     */
    private fun FeedTestKit.toast(res: Int) = idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(res) }

    /**
     * Casts the latest dialog, so it fails when that dialog is not an AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Compares by identity, so the wait ends only when no row holds this exact Post object.
     */
    private fun FeedTestKit.gone(post: Post) = idleUntil { rows.none { it.entry === post } }

    @Test
    fun likeShowsAtOnceSendsTheLastTapAndRollsBackOnError() {
        val kit = FeedTestKit()
        val post = kit.post("Back from the mountains!")
        var done = false
        // The like is applied to the model at once, raising likesCount from 1 to 2 before any
        // reply. An unlike follows immediately. Once the first call's callback has run, the post
        // is unliked at 1 and the server holds no like from the current user.
        PostsController.setLike(post, true, kit.activity, "feed", callback = { done = true })
        assertEquals(2, post.likesCount)
        PostsController.setLike(post, false, kit.activity, "feed")
        idleUntil { done }
        assertFalse(post.isLiked)
        assertEquals(1, post.likesCount)
        assertFalse(ApiServer.CURRENT_USER_ID in server.api.section<LikesSection>().likers("post", 2, 11))
        // For a post the server does not know, the like is rolled back: the post stays unliked,
        // its count of 4 is kept, and the server's error text is toasted.
        val missing = Post(99, 9, 0, "", post.author).apply { likesCount = 4 }
        PostsController.setLike(missing, true, kit.activity, "feed")
        idleUntil { !missing.isLiked }
        assertEquals(4, missing.likesCount)
        assertEquals("Post not found: 9_99", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editOpensTheEditorOrARepostsTextDialogThatKeepsTheTextWhenSavingFails() {
        val kit = FeedTestKit()
        // The own post opens PostingFragment in a wrapper activity. The repost instead shows a
        // dialog whose EditText holds its text.
        PostsController.openPostingEditor(kit.activity, kit.post("My first post here"))
        assertEquals(PostingFragment::class.java, shadowOf(kit.activity).nextStartedActivity.getSerializableExtra("class"))
        PostsController.openPostingEditor(kit.activity, kit.post("Worth a visit"))
        val dialog = alert()
        val text = dialog.window!!.decorView.child(EditText::class.java)!!
        assertEquals("Worth a visit", text.text.toString())
        text.setText("Changed")
        // Saving fails here, after which a new AlertDialog replaces the first and still holds the
        // edited text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it !== dialog } == true }
        assertEquals("Changed", alert().window!!.decorView.child(EditText::class.java)!!.text.toString())
    }

    @Test
    fun deleteAsksByEntryTypeThenDeletesOnYes() {
        val kit = FeedTestKit()
        // The confirm text depends on the entry: the generic entry text for the ad, the post text
        // for a Post. Confirming removes the post from the feed and from the server's wall.
        PostsController.showConfirmDialog(kit.activity, ShitAttachment("ad"))
        assertEquals(kit.activity.getString(R.string.confirm_delete_entry), alert().findViewById<TextView>(android.R.id.message)!!.text)
        val post = kit.post("My first post here")
        PostsController.showConfirmDialog(kit.activity, post)
        assertEquals(kit.activity.getString(R.string.confirm_delete_post), alert().findViewById<TextView>(android.R.id.message)!!.text)
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        kit.gone(post)
        assertTrue(wall.posts.none { it.getInt("id") == post.postId })
    }

    @Test
    fun commentsClosePinAndOnlyOnOwnPosts() {
        val kit = FeedTestKit()
        val own = kit.post("My first post here")
        // server.await blocks on the returned request and gives its result, so closing comments
        // and pinning are both recorded on 1_12. Pinning the repost fails with error code 15,
        // which await throws.
        assertTrue(server.await(PostsController.toggleComments(kit.activity, own)))
        assertTrue(wall.find("1_12").optBoolean("comments_closed"))
        assertTrue(server.await(PostsController.pinPost(own, kit.activity)))
        assertEquals(1, wall.find("1_12").optInt("is_pinned"))
        val error = runCatching { server.await(PostsController.pinPost(kit.post("Worth a visit"), kit.activity)) }.exceptionOrNull()
        assertEquals(15, (error as VKApiExecutionException).code)
    }

    @Test
    fun linksAreCopiedAndOpened() {
        val kit = FeedTestKit()
        val post = kit.post("The city park opens again on Saturday.")
        // The copied link and the mobile link are both built from owner -1 and post 10, and
        // copying shows a toast. copyRepostLink on the repost opens PostViewFragment for -1_10.
        PostsController.copyEntryLink(post)
        val clipboard = AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://vk.com/wall-1_10", clipboard.primaryClip!!.getItemAt(0).text)
        kit.toast(R.string.copy_link_on_entry)
        PostsController.openMobileLink(post)
        assertEquals("https://m.vk.com/wall-1_10", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        PostsController.copyRepostLink(kit.activity, kit.post("Worth a visit"))
        assertEquals("-1_10", kit.nextScreen<PostViewFragment>().arguments!!.getString(PostViewFragment.KEY_POST))
    }

    @Test
    fun subscribeUnsubscribeIgnoreAndFaveGoToTheServer() {
        val kit = FeedTestKit()
        // Subscribing lists user 2 in the server's subscriptions and sets FLAG_SUBSCRIBED on the
        // post. With postType market, unsubscribing removes the row and hides the key market:2_11,
        // so that key is built from the type, owner and id.
        val market = kit.post("Back from the mountains!").apply { postType = "market" }
        PostsController.setSubscribed(kit.activity, market, true)
        idleUntil { market.flags.has(Post.FLAG_SUBSCRIBED) }
        assertTrue(2 in wall.subscriptions)
        kit.toast(R.string.subscribe_success)
        PostsController.unsubscribe(market)
        kit.gone(market)
        assertTrue("market:2_11" in newsfeed.hidden)
        val park = kit.post("The city park opens again on Saturday.")
        // Faving marks the post in the model and on the server. Ignoring then removes the row and
        // hides it under the key wall:-1_10.
        PostsController.addToFave(kit.activity, park, "feed")
        idleUntil { park.isFaved() }
        assertTrue(wall.find("-1_10").optBoolean("is_favorite"))
        kit.toast(R.string.fave_added)
        PostsController.ignoreItem(kit.activity, park, "feed")
        kit.gone(park)
        assertTrue("wall:-1_10" in newsfeed.hidden)
    }

    @Test
    fun hideBansTheAuthorOrTheChosenSourceAndHidesAds() {
        val kit = FeedTestKit()
        val trip = kit.post("Back from the mountains!")
        // A post with one source bans its author 2 at once. The repost has two sources, so a
        // dialog lists both, and picking the second bans -1. An ad entry is instead hidden through
        // the ads section by its id.
        PostsController.hideFromFeed(kit.activity, trip, "feed")
        kit.gone(trip)
        assertTrue(2 in newsfeed.bans)
        kit.toast(R.string.ban_user_success)
        PostsController.hideFromFeed(kit.activity, kit.post("Worth a visit"), "feed")
        val choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Oleg Sokolov", "City News"), choice.items.map { it.toString() })
        choice.clickOnItem(1)
        idleUntil { -1 in newsfeed.bans }
        PostsController.hideFromFeed(kit.activity, ShitAttachment("ad1"), "feed")
        idleUntil { "ad1" in server.api.section<AdsintSection>().hiddenAds }
        kit.toast(R.string.adshint_answer)
    }

    @Test
    fun repostPutsTheCopyOnTopOfTheFeed() {
        val kit = FeedTestKit()
        val original = kit.post("Back from the mountains!")
        // The original row disappears, and the new wall post, whose copy_history holds one entry,
        // becomes the first row.
        PostsController.repost(kit.activity, original)
        kit.gone(original)
        val copy = kit.rows.first().entry as Post
        assertEquals(wall.posts.last().getInt("id"), copy.postId)
        assertEquals(1, wall.posts.last().getJSONArray("copy_history").length())
        kit.toast(R.string.posted_on_your_wall)
    }

    @Test
    fun reportOpensTheReportScreenWhichSendsTheChosenReason() {
        val kit = FeedTestKit()
        // Reporting opens ReportFragment. Choosing list item 2 sends wall.reportPost with owner 2,
        // post 11 and reason 2.
        PostsController.reportEntry(kit.feed, kit.post("Back from the mountains!"), "feed")
        val report = kit.nextScreen<ReportFragment>()
        (report.view as ListView).performItemClick(null, 2, 2)
        val reports = server.api.section<ReportsSection>().reports
        idleUntil { reports.isNotEmpty() }
        assertEquals(listOf("wall.reportPost", "2", "11", "2"), listOf("method", "owner_id", "post_id", "reason").map { reports[0].getString(it) })
    }

    @Test
    fun adsDebugInfoShowsAWebView() {
        val kit = FeedTestKit()
        // The given HTML is shown in a WebView inside an AlertDialog.
        PostsController.showAdsDebugInfo(kit.activity, "<b>x</b>")
        assertNotNull(alert().window!!.decorView.child(WebView::class.java))
    }
}
