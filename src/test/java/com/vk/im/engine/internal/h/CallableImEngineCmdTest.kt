/*
 * Checks that CallableImEngineCmd runs its Callable on the engine thread named for its queue,
 * "im-a" for queue "a". Equality ignores the queue name, and executing directly on the environment
 * returns the callable's result.
 */
package com.vk.im.engine.internal.h

import com.vk.im.engine.ImEngineTestBase
import com.vk.im.engine.commands.CallableImEngineCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class CallableImEngineCmdTest : ImEngineTestBase() {

    @Test
    fun callableRunsOnItsQueueAndComparesByCallableOnly() {
        val threadName = Callable { Thread.currentThread().name }
        assertEquals("im-a", engine.submitBlocking(null, CallableImEngineCmd(threadName, "a")))
        assertEquals(CallableImEngineCmd(threadName, "a"), CallableImEngineCmd(threadName, "b"))
        assertNotEquals(CallableImEngineCmd(threadName, "a"), null)
        assertEquals(Unit, env { CallableImEngineCmd(NoOpCallable.INSTANCE, "q").execute(it) })
    }
}
