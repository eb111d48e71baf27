/*
 * Provides the JUnit rule that starts a local ApiServer before each test and stops it after, plus
 * helpers that drive Robolectric's main looper until asynchronous work finishes. await subscribes,
 * and idleUntil then runs the looper in 5 ms steps until the shared AtomicReference holds a value
 * or a Throwable, with a 10 s limit.
 */
package com.vk.api.server

import android.os.Looper
import com.dalsaza.lite.data.Analytics
import io.reactivex.Observable
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs the API server stand-in on a free loopback port for each test, the app pointed at it; its state is `server.api`.
 * Each test is a new app run, but the JVM stays: the events that [Analytics] sent once in a run are forgotten first.
 */
class TestServer : ExternalResource() {
    lateinit var api: ApiServer

    override fun before() {
        (Analytics::class.java.getDeclaredField("sentUnique").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        api = ApiServer.startLocal()
    }

    override fun after() = api.stop()

    /** Subscribes and runs the main looper until [observable] gives a value (returned) or an error (thrown). */
    fun <T : Any> await(observable: Observable<T>): T {
        val result = AtomicReference<Any>()
        // Value and error share one reference; T : Any keeps values non-null, so any non-null
        // content means the observable is done.
        val subscription = observable.subscribe({ result.set(it) }, { result.set(it) })
        try {
            idleUntil { result.get() != null }
        } finally {
            subscription.dispose()
        }
        val value = result.get()
        // The error is rethrown with its own type, so tests can assertThrows on the exact
        // exception class.
        if (value is Throwable) throw value
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}

/** Runs the main looper until [done], for at most 10 s: answers of the server reach the app this way. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Throws IllegalStateException("timed out") once 10 s have passed without done() turning
        // true.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets threads other than main, such as the server's, make progress between
        // looper runs.
        Thread.sleep(5)
    }
}
