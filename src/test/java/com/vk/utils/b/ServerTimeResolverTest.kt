package com.vk.utils.b

import com.vk.api.server.TestServer
import com.vk.api.server.UtilsSection
import com.vk.misc.Misc
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerTimeResolverTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun theListenerHearsTheServerTimeOrTheError() {
        server.api.section<UtilsSection>().time = { 1234L }
        val heard = ArrayList<Any>()
        val listener = object : Listener {
            override fun onError() { heard.add("error") }
            override fun onTimeResolved(j: Long) { heard.add(j) }
        }
        ServerTimeResolver.resolve(listener)
        Misc.idleUntil { heard.isNotEmpty() }
        server.api.stop()
        ServerTimeResolver.resolve(listener)
        Misc.idleUntil { heard.size == 2 }
        assertEquals(listOf<Any>(1234L, "error"), heard)
    }
}
