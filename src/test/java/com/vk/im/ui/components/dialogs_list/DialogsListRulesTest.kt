/*
 * Tests of the dialog-list rules. They check how a dialog-list State turns its history and expired
 * ids into load arguments, that refresh commands compare by value, and how two histories merge
 * around a weight. They also check that UI-queue tasks change the presenter's state only when
 * their result runs on the main looper. The state helper builds histories with predictable
 * weights, and the engine tests drive a test server through ImEngineTestBase.
 */
package com.vk.im.ui.components.dialogs_list

import com.vk.api.server.MessagesSection
import com.vk.api.server.idleUntil
import com.vk.im.engine.ImEngineTestBase
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.ui.utils.ui_queue_task.UiQueue
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.utils.ImDialogsHistoryMerger
import com.vk.im.engine.utils.collection.IntArrayList
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsListRulesTest : ImEngineTestBase() {
    /**
     * Builds a State in which dialog id n gets Weight(100 - n), so ids 0..9 carry weights 100 down
     * to 91. The expired ids are set apart from the list and need not appear in it, as 42 shows.
     */
    private fun state(ids: List<Int>, vararg expired: Int) = State().apply {
        ids.forEach { history.list += Dialog(it, Weight(100L - it)) }
        history.expired = IntArrayList.from(*expired)
    }

    @Test
    fun loadArgsCoverTheFirstExpiredDialogAndRefreshCommandsCompareArgsAndChanger() {
        val ten = (0..9).toList()
        // Expired id 7 has weight 93. The expected args start at Weight(94), the weight of id 6
        // just before it, with a count of 5.
        assertEquals(HistoryLoadArgs.since(Weight(94), 5), state(ten, 7).getLoadArgs(50))
        // Expired id 0 is the first dialog and has nothing before it, so the start is Weight.max()
        // and the count is 12.
        assertEquals(HistoryLoadArgs.since(Weight.max(), 12), state(ten, 0).getLoadArgs(50))
        // An expired id that is not in the list (42), like no expired id at all on the next lines,
        // gives the last weight 91 with the full count of 50; an empty list gives latest(50)
        // instead.
        assertEquals(HistoryLoadArgs.since(Weight(91), 50), state(ten, 42).getLoadArgs(50))
        assertEquals(HistoryLoadArgs.latest(50), state(emptyList(), 42).getLoadArgs(50))
        assertEquals(HistoryLoadArgs.since(Weight(91), 50), state(ten).getLoadArgs(50))
        // The load args carry the expired ids along, and they are compared through toString.
        assertEquals(IntArrayList.from(7).toString(), state(ten, 7).getLoadArgs(50).expired.toString())
        // An empty history's last weight is the lowest possible weight.
        assertEquals(Weight.min(), state(emptyList()).lastWeight)

        val args = HistoryLoadArgs.latest(30)
        // The two commands hold separate but equal args, so equality goes by value, not identity.
        assertEquals(HistoryRefreshCmd(args, DialogsFilter.MAIN, null), HistoryRefreshCmd(HistoryLoadArgs.latest(30), DialogsFilter.MAIN, null))
        assertEquals(HistoryRefreshCmd(args, DialogsFilter.MAIN, null).hashCode(), HistoryRefreshCmd(args, DialogsFilter.MAIN, null).hashCode())
        // The third field takes part in equality: "a" against null makes the commands differ.
        assertNotEquals(HistoryRefreshCmd(args, DialogsFilter.MAIN, "a"), HistoryRefreshCmd(args, DialogsFilter.MAIN, null))

        // The first history holds 1 (99), 5 (95) and 9 (91); the second holds 5 (95) and 7 (93).
        // With bound 95, the expected 1, 5, 7 keeps 1 from above the bound, drops 9 and takes 5
        // and 7 from the second history.
        val merged = ImDialogsHistoryMerger.merge(state(listOf(1, 5, 9)).history, state(listOf(5, 7)).history, Weight(95))
        assertEquals(listOf(1, 5, 7), merged.list.map { it.id })
    }

    @Test
    fun aCacheReloadChangesTheStateProfilesOnlyWhenItsResultArrives() {
        // Seeds one message, runs a blocking refresh and drains the main looper, so the cache
        // holds a dialog before the presenter reads it.
        server.api.section<MessagesSection>().add(2, 2, "hi")
        engine.submitBlocking(null, HistoryRefreshCmd(HistoryLoadArgs.latest(30), DialogsFilter.MAIN, null))
        val main = shadowOf(Looper.getMainLooper()).apply { idle() }
        val presenter = DialogsListPresenter(engine, null)
        UiQueue().submit(TaskInvalidateHistoryViaCache(presenter, Weight.max(), 30, false))
        // The cache read runs off the main thread and posts its result to the main looper, so the
        // loop polls for at most 10 s of real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (presenter.state.history.list.isEmpty()) {
            check(System.currentTimeMillis() < deadline)
            // An idle main looper means the background work has not posted yet, so the loop sleeps
            // and checks again.
            if (main.isIdle) {
                Thread.sleep(5)
                continue
            }
            // The result's task is still waiting, so the merged profiles must not have reached the state yet.
            assertFalse(presenter.state.profiles.isNotEmpty())
            // Runs posted tasks one at a time, so the assertion above is checked between them
            // until the history fills.
            main.runOneTask()
        }
        assertTrue(presenter.state.profiles.isNotEmpty())
    }

    @Test
    fun staleProfilesAreFetchedAgainAndFinishedTypingIsDropped() {
        val presenter = DialogsListPresenter(engine, null)
        val queue = UiQueue()
        // Asks for user 3 over the network, so a profile is fetched even when one is already held.
        queue.submit(TaskInvalidateEntityViaNetwork(presenter, ProfilesIds().apply { userIds.add(3) }))
        // Waits until user 3's profile has the first name that the test server returns.
        idleUntil { presenter.state.profiles.toSimpleInfo().users[3]?.firstName == "Oleg" }
        val typing = MsgComposing(2, Member(MemberType.USER, 2))
        // Seeds one typing entry by member 2 in dialog 2.
        presenter.state.composing[2] = mutableListOf(typing)
        // An end event for member 3 matches no entry in dialog 2's list.
        queue.submit(TaskInvalidateComposingEndFromEvent(presenter, 2, MsgComposing(2, Member(MemberType.USER, 3))))
        queue.submit(TaskInvalidateComposingEndFromEvent(presenter, 2, typing))
        // The map ends up empty, so removing the last matching entry also removes dialog 2's key.
        idleUntil { presenter.state.composing.isEmpty() }
    }
}
