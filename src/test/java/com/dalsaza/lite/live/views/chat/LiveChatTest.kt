/*
 * Drives the live chat through a real screen against a fresh TestServer for each test. It covers
 * how the feed shows and keeps events, echo handling, the row menu's actions, hidden authors,
 * reports and layout. The helpers open a broadcast with one comment and wait for it, open a row's
 * menu and wait for a new dialog, pick a menu item by its label, and capture the toast an action
 * shows. Waits use until, because answers arrive asynchronously.
 */
package com.dalsaza.lite.live.views.chat

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.dalsaza.lite.R
import com.dalsaza.lite.ReportContentActivity
import com.dalsaza.lite.live.LiveScreen
import com.dalsaza.lite.live.LiveScreen.Companion.newLive
import com.dalsaza.lite.live.reversedCalls
import com.dalsaza.lite.live.LiveVideoFragment
import com.dalsaza.lite.live.controllers.LiveChatController
import com.vk.api.server.GroupsSection
import com.vk.api.server.LikesSection
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import com.vk.api.server.UsersSection
import com.vk.common.links.openWallPost
import com.vk.core.util.Screen
import com.vk.dto.common.VideoFile
import com.vk.music.MusicKit
import com.vk.music.MusicKit.until
import com.vk.wall.post.PostViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveChatTest {
    @get:Rule
    val server = TestServer()
    private val live get() = server.api.section<LiveSection>()

    /** A broadcast of [ownerId] with Maria's comment "hi", open and read: the comment, then the viewer's join. */
    private fun open(ownerId: Int = -1): LiveScreen {
        val id = newLive(server, ownerId)
        live.addComment(ownerId, id, 2, "hi")
        // Two items: the comment, then the viewer's own join row.
        return LiveScreen(ownerId, id).also { s -> until { s.items.size == 2 } }
    }

    /**
     * The dialog open before the tap is remembered, so the wait needs a new dialog and an older
     * one is never returned. tap lets a caller wrap the click, for example in reversedCalls.
     */
    private fun menu(screen: LiveScreen, position: Int = 0, tap: (() -> Unit) -> Unit = { it() }): AlertDialog {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        tap { screen.row(position).performClick() }
        until { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun AlertDialog.items() = shadowOf(this).items.map { it.toString() }

    /**
     * A label missing from the menu gives index -1.
     */
    private fun AlertDialog.choose(label: String) = shadowOf(this).clickOnItem(items().indexOf(label))

    private fun toastAfter(action: () -> Unit): String {
        // Cleared first, so an earlier test step's toast is not read as this one's.
        ShadowToast.reset()
        action()
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun feedShowsMessagesJoinsVideosAndActionsAndKeepsThem() {
        val id = newLive(server, -1)
        live.addComment(-1, id, 2, "hi all")
        // The video event carries the server's stored video "-1_1".
        live.addEvent("-1_$id", "video", 3).put("video", live.videos["-1_1"])
        live.addEvent("-1_$id", "action", 2).put("target_id", -2)
        val screen = LiveScreen(-1, id)
        until { screen.items.size == 4 }
        // Only the comment row joins the author's names with a no-break space.
        val texts = listOf("Maria\u00a0Ivanova: hi all", "Oleg Sokolov shared a video: City News live",
                "Maria Ivanova subscribed to Music Club", "Welcome, Alex Morgan — you joined the broadcast")
        assertEquals(texts, screen.texts())
        // The controller keeps all four events for the broadcast.
        assertEquals(4, LiveChatController.getEvents("-1_$id").size)
        // A second screen on the same broadcast must show the same four rows after a poll.
        val again = LiveScreen(-1, id)
        again.poll()
        until { again.items.size == 4 }
        assertEquals(texts, again.texts())
    }

    @Test
    fun liveVideoOfAPostOpensTheLiveScreen() {
        val main = MusicKit.main()
        openWallPost(main, "-1_10", null, null)
        val post = MusicKit.next(main)
        (post.getFragmentManagerImpl().getTopFragment() as PostViewFragment).showVideo(VideoFile(live.videos["-1_1"]!!))
        val intent = shadowOf(post).nextStartedActivity
        assertEquals(LiveVideoFragment::class.java, intent.getSerializableExtra("class"))
        assertEquals(1, intent.getBundleExtra("args")!!.getInt("video_id"))
    }

    @Test
    fun ownMessageShowsOnceAndItsEchoIsDropped() {
        val screen = open()
        screen.view.findViewById<EditText>(R.id.live_write_input).setText("hello")
        screen.view.findViewById<View>(R.id.live_write_button).performClick()
        // Three items after the send: the comment, the join row and the user's own message.
        until { screen.items.size == 3 }
        live.addComment(-1, screen.videoId, 3, "after")
        screen.poll()
        until { screen.items.size == 4 }
        // The server's echo of "hello" must not add a second row. The join row is not a comment
        // and maps to null.
        assertEquals(listOf("hi", null, "hello", "after"), screen.items.map { it.text.takeIf { _ -> it.type == "comment" } })
    }

    @Test
    fun menuOffersReportToOthersAndDeleteForOwnMessages() {
        val screen = open()
        // Someone else's comment offers Report and Block.
        assertEquals(listOf("Copy", "Open profile", "Like", "Report", "Block"), menu(screen).items())
        screen.view.findViewById<EditText>(R.id.live_write_input).setText("mine")
        screen.view.findViewById<View>(R.id.live_write_button).performClick()
        until { screen.items.size == 3 }
        // The user's own message at position 2 offers Delete in their place.
        assertEquals(listOf("Copy", "Open profile", "Like", "Delete"), menu(screen, 2).items())
    }

    @Test
    fun blockAndUnblockUsersAndCommunitiesThroughTheBanList() {
        val screen = open()
        // Blocking user 2 sets blacklisted_by_me on the server's user record, and Unblock clears
        // it.
        assertEquals("Blocked", toastAfter { menu(screen).choose("Block") })
        assertEquals(1, server.api.section<UsersSection>().users[2]!!.optInt("blacklisted_by_me"))
        assertEquals("Unblocked", toastAfter { menu(screen).choose("Unblock") })
        // The dialog is opened before user 2 is removed, so the Block call then fails and shows
        // the error toast.
        val dialog = menu(screen)
        server.api.section<UsersSection>().users.remove(2)
        assertEquals("Could not change the block list", toastAfter { dialog.choose("Block") })
        // A negative author id is a community: blocking author -2 marks group 2.
        live.addComment(-1, screen.videoId, -2, "news")
        screen.poll()
        until { screen.items.size == 3 }
        assertEquals("Blocked", toastAfter { menu(screen, 2).choose("Block") })
        assertEquals(1, server.api.section<GroupsSection>().groups[2]!!.optInt("blacklisted_by_me"))
    }

    @Test
    fun hiddenAuthorIsMarkedAndItsFirstMenuShowsThemAgainWhenTheLookupAnswersLast() {
        // The server starts with user 2 hidden.
        live.hidden[0] = mutableSetOf(2)
        val screen = open()
        val presenter = screen.chat.presenter
        // With reversedCalls the hidden-list lookup answers after the menu's other calls, and the
        // menu must still offer Show their messages.
        val menu = menu(screen, tap = ::reversedCalls)
        assertTrue(2 in presenter.hiddenUserIds)
        // A hidden author's row is drawn at half opacity.
        assertEquals(0.5f, screen.row(0).alpha)
        assertEquals("The author's messages are shown again", toastAfter { menu.choose("Show their messages") })
        // Showing the author again clears both the server's list and the presenter's set.
        assertTrue(live.hidden[0]!!.isEmpty() && presenter.hiddenUserIds.isEmpty())
    }

    @Test
    fun ownerDeletesCommentOrSeesTheServerError() {
        // Owner 1 is the current user here, so the owner can delete someone else's comment.
        val screen = open(1)
        val comment = screen.items[0]
        assertEquals("Deleted", toastAfter { menu(screen).choose("Delete") })
        assertEquals(1, screen.items.size)
        // Deleting also drops the event from the controller's kept events.
        assertTrue(comment !in LiveChatController.getEvents("1_${screen.videoId}"))
        live.addComment(1, screen.videoId, 3, "late")
        screen.poll()
        until { screen.items.size == 2 }
        val dialog = menu(screen, 1)
        // The server forgets every comment, so the next Delete fails with "Invalid comment" and
        // the row stays.
        live.comments.values.forEach { it.clear() }
        assertEquals("Invalid comment", toastAfter { dialog.choose("Delete") })
        assertEquals(2, screen.items.size)
    }

    @Test
    fun likeThenUnlikeComment() {
        val screen = open()
        assertEquals("Liked", toastAfter { menu(screen).choose("Like") })
        // The likers set is read once, and the unlike wait below relies on it reflecting later
        // changes.
        val likers = server.api.section<LikesSection>().likers("video_comment", -1, screen.items[0].commentId)
        assertEquals(setOf(1), likers)
        menu(screen).choose("Unlike")
        until { likers.isEmpty() }
    }

    @Test
    fun reportOpensReportScreenThatSendsTheReason() {
        val screen = open()
        menu(screen).choose("Report")
        val started = shadowOf(screen.activity).nextStartedActivityForResult
        // The report is started for result with code 4330, carrying the comment id and owner id.
        assertEquals(4330, started.requestCode)
        val intent: Intent = started.intent
        assertEquals(ReportContentActivity::class.java.name, intent.component!!.className)
        assertEquals(screen.items[0].commentId, intent.getIntExtra("itemID", 0))
        assertEquals(-1, intent.getIntExtra("ownerID", 0))
        val report = Robolectric.buildActivity(ReportContentActivity::class.java, intent).setup().get()
        val list = report.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Tapping the first reason sends reason 0 and closes the report screen.
        list.performItemClick(null, 0, 0)
        until { report.isFinishing }
        // The server records the type, owner_id and item id, then the reason.
        assertEquals(listOf("video_comment -1_${screen.items[0].commentId} 0"), live.reports)
    }

    @Test
    fun copyPutsTextOnClipboardAndProfileOpensAuthorsPage() {
        val screen = open()
        assertEquals("Copied", toastAfter { menu(screen).choose("Copy") })
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The comment's text goes on the clipboard.
        assertEquals("hi", clipboard.primaryClip!!.getItemAt(0).text)
        menu(screen).choose("Open profile")
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The profile link points at the author, user 2.
        assertTrue(intent.dataString!!.endsWith("/id2"))
    }

    @Test
    fun onlyFirstRowGetsTopSpacing() {
        val screen = open()
        val layout = screen.recycler.layoutManager!!
        // Only the first row gets the 80 dp top gap.
        assertEquals(Screen.dp(80), layout.getTopDecorationHeight(screen.row(0)))
        assertEquals(0, layout.getTopDecorationHeight(screen.row(1)))
    }
}
