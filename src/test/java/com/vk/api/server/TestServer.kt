package com.vk.api.server

import android.os.Looper
import io.reactivex.Observable
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the API server stand-in on a free loopback port for each test and points the app at it:
 * `@get:Rule val server = TestServer()`; seed or read its state through `server.api`.
 */
class TestServer : ExternalResource() {
    lateinit var api: ApiServer

    override fun before() {
        api = ApiServer.startLocal()
    }

    override fun after() = api.stop()

    /** Subscribes and runs the main looper until [observable] gives a value (returned) or an error (thrown). */
    fun <T : Any> await(observable: Observable<T>): T {
        val result = AtomicReference<Any>()
        val subscription = observable.subscribe({ result.set(it) }, { result.set(it) })
        val deadline = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        subscription.dispose()
        val value = result.get() ?: throw AssertionError("no answer in 10 s")
        if (value is Throwable) throw value
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
