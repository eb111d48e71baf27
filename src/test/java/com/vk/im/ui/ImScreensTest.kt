package com.vk.im.ui

import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment
import com.vk.api.server.ConversationsSection
import com.vk.api.server.MessagesSection
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.ImEngineTestBase
import com.vk.im.ui.fragments.ChatFragment
import com.vk.music.MusicKit
import com.vk.music.MusicKit.row
import com.vk.music.MusicKit.texts
import com.vk.music.MusicKit.until
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import org.json.JSONArray
import org.junit.Assert.assertEquals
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

    private fun chat() {
        messages.chats[CHAT] = mutableListOf(1, 2, 3)
        server.api.section<ConversationsSection>().rename(CHAT, 2, "Trip")
    }

    private fun open(fragment: Class<out FragmentImpl>, dialogId: Int = 0) =
            MusicKit.open(Navigator(fragment, Bundle().apply { putInt(NavigatorKeys.DIALOG_ID, dialogId) }))

    private fun list(view: View) = MusicKit.find(view, RecyclerView::class.java)!!

    @Test
    fun dialogsListShowsTheServersDialogsWithTypingAndOpensAChat() {
        messages.add(2, 2, "hi there")
        chat()
        messages.add(3, 1, "see you")
        val screen = open(DialogsFragment::class.java)
        val list = list(screen.window.decorView)
        until { list.adapter!!.itemCount == 3 && ShadowLog.getLogsForTag("vk").any { "BY_ACTUAL" in it.msg } }
        assertEquals(listOf("see you", "Maria: Trip", "hi there"), (0..2).map { texts(row(list, it))[1] })
        assertTrue(texts(row(list, 1))[0].startsWith("Trip"))
        assertTrue(longPoll())
        messages.updates += JSONArray(listOf(63, 2, JSONArray(listOf(2)), 1, 0))
        assertTrue(longPoll())
        until { texts(row(list, 2))[1] == "typing…" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        until { texts(row(list, 2))[1] == "hi there" }
        row(list, 2).performClick()
        val chat = MusicKit.next(screen).window.decorView
        until { texts(chat).containsAll(listOf("Maria Ivanova", "hi there")) }
    }

    private companion object {
        const val CHAT = 2000000001
    }
}
