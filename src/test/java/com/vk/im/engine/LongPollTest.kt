/*
 * Exercises the engine's long-poll loop against the fake server from ImEngineTestBase. Each test
 * seeds the server or the local storage, then calls longPoll(), which returns true when a round
 * succeeds and false when its request fails. It then checks what reached storage or the engine's
 * event list. Most tests run one round first, so the session exists before the server-side changes
 * they then make. After that, a further round applies those changes.
 */
package com.vk.im.engine

import com.vk.api.sdk.VKApiManager
import com.vk.api.server.MessagesSection
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.internal.api_commands.c.ExecuteImLpInitApiCmd
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.events.DialogFullUpdateLpEvent
import com.vk.im.engine.models.events.MsgRestoreTillLpEvent
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LongPollTest : ImEngineTestBase() {
    /**
     * A getter, so every access reads the messages section of the current fake server.
     */
    private val messages get() = server.api.section<MessagesSection>()
    /**
     * Evaluated through env on every access, which hands the engine's environment to the lambda
     * and returns its result.
     */
    private val dialogs get() = env { it.storageManager.dialogsStorageManager.dialogsEntryStorageManager }

    @Test
    fun sessionStartsSavesItsPositionAndRestartsAfterFailure() {
        messages.add(2, 2, "hello")
        assertTrue(longPoll())
        // After one stored message, the saved position is pts 1 and ts 1. Both are read in the
        // same env call.
        assertEquals(1L to 1L, env { it.storageManager.systemStorageManager.let { s -> s.getPts() to s.getTs() } })
        assertTrue(events.any { it is OnCacheInvalidateEvent })
        messages.add(2, 2, "again")
        assertTrue(longPoll())
        assertEquals(2L, env { it.storageManager.systemStorageManager.getPts() })

        // Pointing the SDK's base URL at port 1 on localhost makes the round fail and return
        // false. Restoring the saved value lets the next round open a new session, so the server
        // counts two sessions in all.
        val base = System.getProperty(VKApiManager.BASE_URL_PROPERTY)
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:1/method/")
        assertFalse(longPoll())
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, base)
        assertTrue(longPoll())
        assertEquals(2L, messages.sessions)
    }

    @Test
    fun lpInitBuilderRejectsMissingValues() {
        // An empty device id counts as not defined, and it is reported even though awaitNetwork is
        // set.
        assertEquals("deviceId is not defined", assertThrows(IllegalArgumentException::class.java) {
            ExecuteImLpInitApiCmd.Builder().setDeviceId("").setAwaitNetwork(true).build()
        }.message)
        assertEquals("awaitNetwork is not defined", assertThrows(IllegalArgumentException::class.java) {
            ExecuteImLpInitApiCmd.Builder().setDeviceId("d").build()
        }.message)
    }

    @Test
    fun importantFlagReachesOnlyStoredMessages() {
        val stored = messages.add(2, 2, "keep")
        val other = messages.add(3, 3, "not loaded")
        // Loads only dialog 2 into the cache. Dialog 3 is never fetched, so its message has no
        // stored copy for the flag change to reach.
        engine.submitBlocking(null, MsgHistoryGetCmd(2, 20, Source.NETWORK))
        assertTrue(longPoll())
        messages.setImportant(stored, true)
        messages.setImportant(other, true)
        assertTrue(longPoll())
        assertTrue(env { it.storageManager.msgStorageManager.getByVkId(stored)!!.isImportant })
        // The flag update for the unloaded message must not create a stored copy of it.
        assertNull(env { it.storageManager.msgStorageManager.getByVkId(other) })
    }

    @Test
    fun removedMemberLeavesStoredChat() {
        val chat = 2000000001
        val m7 = Member(MemberType.USER, 7)
        val group = Member(MemberType.GROUP, 3)
        // Member 7 is in both lists of the chat. After the removal below, the expected model has 7
        // gone from both and its last value down from 3 to 2, while dialog 2, which has no chat
        // settings, is left as it was.
        dialogs.put(DialogStorageModel(chat, ChatSettings("Team", listOf(m7, group), listOf(m7)), 3))
        dialogs.put(DialogStorageModel(2, null, 1))
        assertTrue(longPoll())
        messages.removeChatMember(chat, 7)
        messages.removeChatMember(2, 7)
        assertTrue(longPoll())
        assertEquals(DialogStorageModel(chat, ChatSettings("Team", listOf(group), emptyList()), 2), dialogs.getDialog(chat))
        assertEquals(DialogStorageModel(2, null, 1), dialogs.getDialog(2))
    }

    @Test
    fun restoredOrChangedDialogIsLoadedAgain() {
        messages.add(5, 2, "m")
        engine.submitBlocking(null, MsgHistoryGetCmd(5, 20, Source.NETWORK))
        assertTrue(dialogs.getDialog(5)!!.historyComplete)
        assertTrue(longPoll())
        // Three raw update arrays are queued on the server for the next round. The test relies
        // only on their combined effect on dialog 5.
        listOf(listOf(14, 5, 1), listOf(14, 5, 1), listOf(52, 1, 5, 0)).forEach { messages.updates += JSONArray(it) }
        assertTrue(longPoll())
        // Dialog 5 has lost its complete-history mark and its id ranges, so its history is fetched
        // again when it is next read.
        assertFalse(dialogs.getDialog(5)!!.historyComplete)
        assertEquals(emptyList<LongRange>(), env { it.storageManager.msgStorageManager.getRanges(5, "id") })

        // 67 is 31 * 2 + 5, the field-by-field hash of the two values. Events with equal fields
        // are equal, and comparing with null gives false.
        assertEquals(67, MsgRestoreTillLpEvent(2, 5).hashCode())
        assertEquals(MsgRestoreTillLpEvent(2, 5), MsgRestoreTillLpEvent(2, 5))
        assertFalse(MsgRestoreTillLpEvent(2, 5).equals(null))
        assertEquals("DialogFullUpdateLpEvent(dialogId=7)", DialogFullUpdateLpEvent(7).toString())
    }
}
