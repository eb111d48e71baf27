/*
 * Base class for engine tests: it pairs the TestServer rule with the engine from ImEngineHolder,
 * records every engine event into events from @Before on, and offers env to run code on the
 * engine's queue and longPoll to step the long poll once. longPoll compares the number of
 * OnLongPollStatusEvent before and after, so it depends on the subscription made in recordEvents.
 */
package com.vk.im.engine

import android.os.Looper
import com.vk.api.server.TestServer
import com.vk.api.server.idleUntil
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnLongPollStatusEvent
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's engine, as the Application made it, talking to a fresh server stand-in; its events are recorded. */
abstract class ImEngineTestBase {
    @get:Rule
    val server = TestServer()
    /**
     * A getter, so each access reads the holder and gets the engine the Application built for this
     * run.
     */
    val engine: ImEngine get() = ImEngineHolder.get()
    val events = ArrayList<Event>()

    @Before
    fun recordEvents() {
        // Subscribing in @Before catches the events of the first command a test submits.
        engine.observeEvents().subscribe { events += it }
    }

    /** Runs [block] on the engine's queue with its environment. */
    fun <T> env(block: (ImEnvironment) -> T): T = engine.submitBlocking(null, object : BaseImEngineCmd<T>() {
        override fun execute(env: ImEnvironment) = block(env)
    })

    /** Lets the long poll make its next request and gives whether it succeeded. */
    fun longPoll(): Boolean {
        val count = statuses().size
        // With no status yet, the first request is awaited without a pause; after that, the main
        // looper's clock first advances by the configured interval, for example
        // longPollIntervalMs, before waiting for the next status.
        if (count > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(engine.getConfig().longPollIntervalMs))
        idleUntil { statuses().size > count }
        // The newest status's isConnected is the result of the request just made.
        return statuses().last()
    }

    private fun statuses() = events.filterIsInstance<OnLongPollStatusEvent>().map { it.isConnected }
}
