package com.dalsaza.lite.live.views.chat

import com.dalsaza.lite.live.LiveScreen
import com.dalsaza.lite.live.LiveScreen.Companion.idleUntil
import com.dalsaza.lite.live.LiveScreen.Companion.newLive
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveChatTest {
    @get:Rule
    val server = TestServer()
    private val live get() = server.api.section<LiveSection>()

    @Test
    fun feedShowsMessagesJoinsVideosAndActions() {
        val id = newLive(server, -1)
        live.addComment(-1, id, 2, "hi all")
        live.addEvent("-1_$id", "video", 3).put("video", live.videos["-1_1"])
        live.addEvent("-1_$id", "action", 2).put("target_id", -2)
        val screen = LiveScreen(server, -1, id)
        idleUntil { screen.items.size == 4 }
        assertEquals(listOf("Maria\u00a0Ivanova: hi all", "Oleg Sokolov shared a video: City News live",
                "Maria Ivanova subscribed to Music Club", "Welcome, Alex Morgan — you joined the broadcast"), screen.texts())
    }
}
