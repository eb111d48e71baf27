/*
 * Covers three things: the commit rule of storage transactions, the silence-mode API command with
 * its builder checks, and the int mappings of two model enums. The mute tests go through env and
 * the fake server of ImEngineTestBase. The transaction test builds its own StorageManager on a
 * separate database file and closes it afterwards.
 */
package com.vk.im.engine

import com.vk.api.server.AccountSection
import com.vk.im.engine.internal.api_commands.account.AccountSetSilenceModeApiCmd
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.models.CallState
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StorageAndModelsTest : ImEngineTestBase() {
    /**
     * Runs block, requires it to throw IllegalArgumentException and returns the message, so tests
     * can compare the exact text.
     */
    private fun iae(block: () -> Unit) = assertThrows(IllegalArgumentException::class.java, block).message

    @Test
    fun transactionCommitsOnlyWhenItReturns() {
        val storage = StorageManager(RuntimeEnvironment.getApplication(), "t.db", Member(), StorageTriggerFactory {})
        // A block that returns commits, and runInTransaction hands back its result.
        assertEquals(5, storage.runInTransaction { 5 })
        assertThrows(IllegalStateException::class.java) {
            // The put runs inside a block that then throws. It is rolled back, so the key reads as
            // null afterwards.
            storage.runInTransaction { it.keyValueStorageManager.put("k", "v"); error("failed") }
        }
        assertNull(storage.keyValueStorageManager.get("k"))
        storage.close()
        // The constructor validates its arguments: a null context or an empty file name fails with
        // these messages.
        assertEquals("Context is null", iae { StorageManager(null, "t.db", Member(), StorageTriggerFactory {}) })
        assertEquals("dbFileName is null or empty. Given: ", iae { StorageManager(RuntimeEnvironment.getApplication(), "", Member(), StorageTriggerFactory {}) })
    }

    @Test
    fun muteGoesToServerAndAFailureIsLoggedWithItsCause() {
        // Builds the command for one peer with time -1 and no sound, then executes it on the
        // environment's API manager.
        val mute = { peerId: Int ->
            env { AccountSetSilenceModeApiCmd.Builder().deviceId(it.deviceId).peerId(peerId).time(-1).sound(false).awaitNetwork(true).build().execute(it.apiManager) }
        }
        assertTrue(mute(2000000001))
        // The server stores the time and sound flag for each peer.
        assertEquals(-1L to false, server.api.section<AccountSection>().silence[2000000001])
        // Peer 0 is rejected with this message. The failure is also logged exactly once under the
        // ImEngine tag, wrapped with a cause that names the command.
        assertEquals("Illegal peerId value: 0", iae { mute(0) })
        assertTrue(ShadowLog.getLogsForTag("ImEngine").single().msg.startsWith(
                "ThrowableWrapper(java.lang.IllegalArgumentException: Illegal peerId value: 0\n\tcaused by CauseProducer(cmd="))
    }

    @Test
    fun silenceModeBuilderNeedsEveryValue() {
        val builder = { AccountSetSilenceModeApiCmd.Builder() }
        // Each step supplies one more value, so each message names the first value still missing.
        // Unlike the long-poll builder, an empty device id here is called illegal, not missing.
        assertEquals("deviceId is not defined", iae { builder().build() })
        assertEquals("Illegal deviceId value: ", iae { builder().deviceId("").build() })
        assertEquals("peerId is not defined", iae { builder().deviceId("d").build() })
        assertEquals("disableUntil is not defined", iae { builder().deviceId("d").peerId(2).build() })
        assertEquals("useSound is not defined", iae { builder().deviceId("d").peerId(2).time(0).build() })
        assertEquals("awaitNetwork is not defined", iae { builder().deviceId("d").peerId(2).time(0).sound(true).build() })
    }

    @Test
    fun modelValuesMapBothWays() {
        // 2 maps to GROUP, and an int with no mapping such as 7 fails with its value in the
        // message.
        assertEquals(MemberType.GROUP, MemberType.fromTypeAsInt(2))
        assertEquals("Unknown typeAsInt value: 7", iae { MemberType.fromTypeAsInt(7) })
        assertEquals(3, CallState.DECLINED.id)
        // The sequence yields the enum values in declaration order.
        assertEquals(CallState.values().toList(), CallState.getValuesSequence().toList())
    }
}
