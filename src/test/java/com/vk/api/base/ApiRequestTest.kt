/*
 * Checks that an ApiRequest sends its method to the local test server, parses the answer and emits
 * it on the main thread, and that a server error reaches the subscriber as VKApiExecutionException
 * carrying the server's code. Both tests go through the TestServer rule, whose await subscribes
 * and runs the main looper until a value or an error arrives.
 */
package com.vk.api.base

import android.os.Looper
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.server.TestServer
import com.vk.api.server.UsersSection
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    @get:Rule
    val server = TestServer()

    private class Request(method: String) : ApiRequest<String>(method) {
        // Takes first_name from the first element of the response array; an answer without that
        // shape makes JSONObject throw.
        override fun parse(json: JSONObject) = json.getJSONArray("response").getJSONObject(0).getString("first_name")
    }

    @Test
    fun answerArrivesParsedOnMainThread() {
        server.api.section<UsersSection>().add(7, "Vera", "Orlova")
        var thread: Thread? = null
        // doOnNext records the emitting thread, which is compared with the main looper's thread
        // below.
        val name = server.await(Request("users.get").param("user_ids", 7).toUiObservable().doOnNext { thread = Thread.currentThread() })
        assertEquals("Vera", name)
        assertEquals(Looper.getMainLooper().thread, thread)
    }

    @Test
    fun errorAnswersArriveWithServerCode() {
        // Nothing is seeded for groups.getById, and the test expects the server's error code 100;
        // await rethrows the observable's error as it is.
        val missing = assertThrows(VKApiExecutionException::class.java) { server.await(Request("groups.getById").toUiObservable()) }
        assertEquals(100, missing.code)
    }
}
