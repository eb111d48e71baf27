/*
 * Checks sending and network history paging against the fake server. The results are read back
 * through state(), which returns the stored weight ranges, the stored id ranges and the dialog's
 * complete-history flag.
 */
package com.vk.im.engine

import com.vk.api.server.MessagesSection
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager.Companion.RANGE_ID
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager.Companion.RANGE_WEIGHT
import com.vk.im.engine.models.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest : ImEngineTestBase() {

    /**
     * Reads all three values in one env call. The dialog must already be stored, or the !! throws.
     */
    private fun state(dialogId: Int) = env { env ->
        val msgs = env.storageManager.msgStorageManager
        Triple(msgs.getRanges(dialogId, RANGE_WEIGHT), msgs.getRanges(dialogId, RANGE_ID),
                env.storageManager.dialogsStorageManager.dialogsEntryStorageManager.getDialog(dialogId)!!.historyComplete)
    }

    @Test
    fun sentMessagesGetServerIdsAndAreStored() {
        val first = engine.submitBlocking(null, MsgSendCmd(2, "hi"))
        val second = engine.submitBlocking(null, MsgSendCmd(2, "hi"))
        // The server hands out ids in order, starting at 1.
        assertEquals(listOf(1, 2), listOf(first, second))
        assertEquals("hi", env { it.storageManager.msgStorageManager.getByVkId(second)!!.text })
        // Two calls in a row give increasing sequence numbers.
        val sequence = env { listOf(it.sequenceGenerator.nextSequence(), it.sequenceGenerator.nextSequence()) }
        assertTrue(sequence[0] < sequence[1])
    }

    @Test
    fun historyPagesMarkWhatTheServerCovers() {
        repeat(3) { server.api.section<MessagesSection>().add(5, 2, "m$it") }
        // A page of 2 returns the two newest messages, 3 and 2. Storage then covers ids 2 to
        // Int.MAX_VALUE and weights from 2 upward, and history is not yet complete.
        assertEquals(listOf(3, 2), engine.submitBlocking(null, MsgHistoryGetCmd(5, 2, Source.NETWORK)).map { it.vkId })
        assertEquals(Triple(listOf(2L..Long.MAX_VALUE), listOf(2L..Int.MAX_VALUE.toLong()), false), state(5))

        engine.submitBlocking(null, MsgHistoryGetCmd(5, 20, Source.NETWORK))
        // A page of 20 gets all 3 messages. Both ranges widen to their full extent and the dialog
        // is marked complete, so a cache-only read then returns all three.
        assertEquals(Triple(listOf(Long.MIN_VALUE..Long.MAX_VALUE), listOf(1L..Int.MAX_VALUE.toLong()), true), state(5))
        assertEquals(3, engine.submitBlocking(null, MsgHistoryGetCmd(5, 20, Source.CACHE)).size)
    }
}
