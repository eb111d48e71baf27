/*
 * Drives whole screens against the fake server of ImEngineTestBase and checks what the user sees
 * and what reaches the server. The screens are the dialogs list, a chat, a chat's members and the
 * attachment history. Screens are opened with a dialog id argument, and checks that depend on
 * background loads are wrapped in until. longPoll pushes server changes to the open screens. Some
 * tests cut the network by pointing the SDK's base URL at an unreachable local port, and one
 * captures RxJava's io scheduler to choose the order of two loads.
 */
package com.vk.im.ui

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment
import com.dalsaza.lite.FragmentWrapperActivity
import com.vk.im.engine.commands.dialogs.DialogGetCmd
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import com.vk.api.server.ConversationsSection
import com.vk.api.server.MessagesSection
import com.vk.api.server.UsersSection
import com.vk.api.server.idleUntil
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Source
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.ImEngineTestBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhDate
import com.vk.api.sdk.VKApiManager
import com.vk.im.engine.commands.dialogs.DialogTypingCmd
import com.vk.im.engine.commands.etc.ContainsRecentlyFailedMsgCmd
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.events.OnMsgFailedEvent
import com.vk.im.engine.events.OnTypingFailedEvent
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.common.MsgAction.*
import com.vk.im.ui.components.common.MsgActionHelper
import com.vk.im.ui.fragments.ChatFragment
import com.vk.im.ui.fragments.LatestVisitStorage
import com.vk.im.ui.fragments.HistoryAttachesFragment
import com.vk.music.MusicKit
import com.vk.music.MusicKit.row
import com.vk.music.MusicKit.texts
import com.vk.music.MusicKit.until
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImScreensTest : ImEngineTestBase() {
    private val messages get() = server.api.section<MessagesSection>()

    /**
     * Makes CHAT a chat of users 1, 2 and 3, then has user 2 rename it to Trip. That also leaves a
     * title-change message as the chat's first history entry.
     */
    private fun chat() {
        messages.chats[CHAT] = mutableListOf(1, 2, 3)
        server.api.section<ConversationsSection>().rename(CHAT, 2, "Trip")
    }

    /**
     * Every screen gets a DIALOG_ID argument, which is 0 when the test does not need one.
     */
    private fun open(fragment: Class<out FragmentImpl>, dialogId: Int = 0) =
            MusicKit.open(Navigator(fragment, Bundle().apply { putInt(NavigatorKeys.DIALOG_ID, dialogId) }))

    private fun list(view: View) = MusicKit.find(view, RecyclerView::class.java)!!

    /** Renames user 2 to Mary on the server and loads the profile into the storage. */
    private fun renameMaria() {
        server.api.section<UsersSection>().users[2]!!.put("first_name", "Mary")
        engine.submitBlocking(null, ProfilesGetCmd(ProfilesInfoGetArgs.Builder().ids(ProfilesIds().apply { userIds.add(2) }).source(Source.NETWORK).build()))
    }

    @Test
    fun dialogsListShowsTheServersDialogsWithTypingAndOpensAChat() {
        messages.add(2, 2, "hi there")
        chat()
        messages.add(3, 1, "see you")
        val screen = open(DialogsFragment::class.java)
        val list = list(screen.window.decorView)
        // Also waits for the log line containing BY_ACTUAL, so the rows checked below come from
        // the server load.
        until { list.adapter!!.itemCount == 3 && ShadowLog.getLogsForTag("vk").any { "BY_ACTUAL" in it.msg } }
        // Rows are newest first: dialog 3, then the chat, whose last entry is the title change
        // shown as author and title, then dialog 2.
        assertEquals(listOf("see you", "Maria: Trip", "hi there"), (0..2).map { texts(row(list, it))[1] })
        assertTrue(texts(row(list, 1))[0].startsWith("Trip"))
        assertTrue(longPoll())
        // A raw update array for dialog 2 and user 2, which the list then shows as typing in row
        // 2.
        messages.updates += JSONArray(listOf(63, 2, JSONArray(listOf(2)), 1, 0))
        assertTrue(longPoll())
        until { texts(row(list, 2))[1] == "typing…" }
        // After six seconds of looper time, the typing state has ended and the last message shows
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        until { texts(row(list, 2))[1] == "hi there" }
        row(list, 2).performClick()
        // The tap opened the chat as the next screen, which shows the peer's full name and the
        // message.
        val chat = MusicKit.next(screen).window.decorView
        until { texts(chat).containsAll(listOf("Maria Ivanova", "hi there")) }
    }

    @Test
    fun dialogsListLoadsOlderDialogsWhenScrolledToItsEnd() {
        (2..40).forEach { messages.add(it, 1, "m$it") }
        val list = list(open(DialogsFragment::class.java).window.decorView)
        // The first page holds 30, and after row(list, 0) the list grows to all 39.
        until { list.adapter!!.itemCount == 30 }
        row(list, 0)
        until { list.adapter!!.itemCount == 39 }
    }

    @Test
    fun chatShowsMessagesOffersActionsCopiesAndFollowsTheLongPoll() {
        messages.add(2, 2, "hello")
        messages.add(2, 1, "mine")
        val chat = open(ChatFragment::class.java, 2).window.decorView
        val list = list(chat)
        // Three rows: the date header plus the two messages.
        until { list.adapter!!.itemCount == 3 }
        assertTrue(texts(chat).containsAll(listOf("Maria Ivanova", VhDate.format(System.currentTimeMillis()), "hello", "mine")))
        // Long-clicking the incoming message opens the action dialog and enters selection mode
        // with one message selected.
        row(list, 1).performLongClick()
        val actions = MusicKit.dialog() as AlertDialog
        assertEquals(listOf("Reply", "Forward", "Copy", "Delete", "Mark as spam"), (0 until actions.listView.count).map { actions.listView.getItemAtPosition(it) })
        assertTrue("1 selected" in texts(chat))
        // Item 2 is Copy, which puts the message text on the clipboard.
        shadowOf(actions.listView).performItemClick(2)
        until { (chat.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text == "hello" }
        assertTrue("Maria Ivanova" in texts(chat))
        // The second round picks up the new message from the peer and adds a fourth row.
        assertTrue(longPoll())
        messages.add(2, 2, "news")
        assertTrue(longPoll())
        until { list.adapter!!.itemCount == 4 }
    }

    /**
     * Flattens the view tree depth first, starting with v itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the shown text [text] under [view]. */
    private fun tap(view: View, text: String) = views(view).first { it is TextView && it.text.toString() == text && it.isShown }.performClick()

    /**
     * Clicks the item with this label in the current dialog's list. first throws if no item
     * matches.
     */
    private fun pick(label: String) = (MusicKit.dialog() as AlertDialog).listView.let { l ->
        shadowOf(l).performItemClick((0 until l.count).first { l.getItemAtPosition(it) == label })
    }

    @Test
    fun groupChatShowsTheTitleChangeMentionsPinsUnpinsAndListsMembers() {
        chat()
        messages.add(CHAT, 3, "plan")
        val screen = open(ChatFragment::class.java, CHAT)
        val chat = screen.window.decorView
        val list = list(chat)
        until { list.adapter!!.itemCount == 3 }
        // The title change names its author from stored profiles, so loading the renamed user 2
        // changes the shown text.
        assertTrue("Maria Ivanova changed the chat title to «Trip»" in texts(chat))
        renameMaria()
        until { "Mary Ivanova changed the chat title to «Trip»" in texts(chat) }
        val input = MusicKit.find(chat, EditText::class.java)!!
        // Typing @ followed by a prefix offers the matching members. Tapping one replaces the
        // typed part with a bracketed mention and a trailing space.
        input.append("hi @ma")
        tap(chat, "Mary Ivanova")
        assertEquals("hi [id2|Mary Ivanova] ", input.text.toString())

        // Row 2 is the plan message. Pinning it shows it in the pinned bar as author: text.
        row(list, 2).performLongClick()
        pick("Pin")
        until { "Oleg Sokolov: plan" in texts(chat) }
        // The close button asks for confirmation. Once confirmed, the server has no pin and the
        // bar text is no longer shown.
        tap(chat, "✕")
        (MusicKit.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { server.api.section<ConversationsSection>().pinned.isEmpty() && !views(chat).any { it is TextView && it.text == "Oleg Sokolov: plan" && it.isShown } }

        // Tapping the title opens a menu whose Members item opens the member list. The list starts
        // with a single count row, and clicking it adds the three members.
        tap(chat, "Trip")
        pick("Members")
        val members = list(MusicKit.next(screen).window.decorView)
        until { members.adapter!!.itemCount == 1 && texts(row(members, 0)) == listOf("Members: 3") }
        row(members, 0).performClick()
        until { members.adapter!!.itemCount == 4 }
        assertEquals(listOf("Alex Morgan", "Mary Ivanova", "Oleg Sokolov"), (1..3).map { texts(row(members, it))[0] })
    }

    @Test
    fun aPinMadeElsewhereStaysWhenTheCacheReloadReadTheDialogBeforeIt() {
        chat()
        val id = messages.add(CHAT, 3, "plan")
        val chat = open(ChatFragment::class.java, CHAT).window.decorView
        until { list(chat).adapter!!.itemCount == 3 }
        assertTrue(longPoll())
        // The pin is made on the server directly, so the engine learns of it only through the next
        // long-poll round.
        server.api.answer("messages.pin", mapOf("peer_id" to "$CHAT", "message_id" to "$id"))
        val calls = ArrayList<Runnable>()
        // Io work is collected in calls instead of run, so the test decides when each step of the
        // reload happens.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(calls::add) }
        assertTrue(longPoll())
        // The long poll's reload reads its messages and the dialog, without the pin, from the cache.
        repeat(2) { calls.removeAt(0).run(); until { calls.isNotEmpty() } }
        // Later io work runs normally again, while calls still holds the reload's remaining steps.
        RxJavaPlugins.setIoSchedulerHandler(null)
        // The dialogs list's refetch stores the pinned dialog, then the reload finishes.
        engine.submitBlocking(null, DialogGetCmd(CHAT, Source.NETWORK))
        until { "Oleg Sokolov: plan" in texts(chat) }
        // Finishing the held reload, which read the dialog before the pin was stored, must not
        // remove the pin that the network fetch put in place.
        calls.forEach { it.run() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("Oleg Sokolov: plan" in texts(chat))
    }

    @Test
    fun aQuickResumeReloadsFromTheCacheWithoutTheServer() {
        messages.add(2, 2, "hello")
        val main = MusicKit.main()
        // Opening the chat from the main activity starts a FragmentWrapperActivity, which is then
        // built from that intent.
        ChatFragment.open(main, 2)
        val screen = Robolectric.buildActivity(FragmentWrapperActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val chat = screen.get().window.decorView
        until { "hello" in texts(chat) }
        renameMaria()
        until { "Mary Ivanova" in texts(chat) }
        // With the server unreachable, a resume can reload only from the cache, and no error toast
        // may appear.
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:1/method/")
        // Only a reload renames the title.
        screen.pause().resume()
        until { "Maria Ivanova" !in texts(chat) }
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun attachmentsHistoryPagesItsLinksOpensOffersActionsAndReloadsFromItsTab() {
        // 35 messages with one link each, more than a page of 30.
        repeat(35) { messages.add(2, 2, "see https://a.io/$it") }
        val screen = open(HistoryAttachesFragment::class.java, 2)
        val list = list(screen.window.decorView)
        until { list.adapter!!.itemCount == 30 }
        // After row(list, 0), the remaining 5 links are added.
        row(list, 0)
        until { list.adapter!!.itemCount == 35 }
        // Row 0 is the newest link, number 34, and clicking it starts an activity for that URL.
        row(list, 0).performClick()
        assertEquals("https://a.io/34", shadowOf(screen).nextStartedActivity.dataString)
        row(list, 0).performLongClick()
        assertEquals(listOf("Open", "Copy"), (MusicKit.dialog() as AlertDialog).listView.let { l -> (0 until l.count).map { l.getItemAtPosition(it) } })
        // Switching to the Links tab reloads from the first page of 30.
        tap(screen.window.decorView, "Links")
        until { list.adapter!!.itemCount == 30 }
    }

    @Test
    fun actionsFollowThePermissionRulesAndFailuresAreTold() {
        // A message by the current member in CHAT, for checking which actions the helper offers.
        val own = Msg(5, CHAT, engine.currentMember.id, System.currentTimeMillis() / 1000, "x", false)
        val chat = Dialog(CHAT, Weight(5), chatSettings = ChatSettings("T", emptyList(), emptyList()))
        val helper = MsgActionHelper.INSTANCE
        // For the member's own message in a chat, edit and delete are offered, plus PIN, or UNPIN
        // when it is already the pinned message. Without an engine, no actions are offered.
        assertEquals(listOf(REPLY, FORWARD, COPY, EDIT, DELETE, PIN), helper.buildActionsFromEngine(engine, chat, listOf(own)))
        assertEquals(listOf(REPLY, FORWARD, COPY, EDIT, DELETE, UNPIN), helper.buildActionsFromEngine(engine, chat.copy(pinnedMsg = own), listOf(own)))
        assertEquals(emptyList<MsgAction>(), helper.buildActionsFromEngine(null, chat, listOf(own)))

        val base = System.getProperty(VKApiManager.BASE_URL_PROPERTY)
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:1/method/")
        // Both commands throw to the caller while the server is unreachable, and each also
        // publishes a failure event.
        listOf(MsgSendCmd(2, "x"), DialogTypingCmd(2)).forEach { cmd -> assertThrows(Exception::class.java) { engine.submitBlocking(null, cmd) } }
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, base)
        idleUntil { events.any { it is OnMsgFailedEvent && it.dialogId == 2 } && events.any { it is OnTypingFailedEvent } }
        // Dialog 2 has a recently failed message and dialog 3 has none, so only 2 appears. A later
        // successful send to 2 clears it.
        assertEquals("{2=true}", engine.submitBlocking(null, ContainsRecentlyFailedMsgCmd(IntArrayList.from(2, 3))).toString())
        engine.submitBlocking(null, MsgSendCmd(2, "again"))
        assertEquals("{}", engine.submitBlocking(null, ContainsRecentlyFailedMsgCmd(IntArrayList.from(2))).toString())

        // After 500 ms of looper time, the visited dialog reports 500, and a dialog never visited
        // reports -1.
        LatestVisitStorage.instance.markVisited(-7)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(500L, -1L), listOf(LatestVisitStorage.instance.timeSinceVisit(-7), LatestVisitStorage.instance.timeSinceVisit(-8)))
    }

    private companion object {
        /**
         * Peer id of the group chat that chat() sets up and the chat tests open.
         */
        const val CHAT = 2000000001
    }
}
