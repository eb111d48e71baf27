package com.vk.t

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VigoTest {
    @Test
    fun anEmptyEventReportsTheLevelAndAFullOneIsDropped() {
        val vigo = Vigo()
        vigo.onQualityChanged(1)
        assertNull(vigo.stack.content)
        vigo.start()
        val event = vigo.stack.content!!
        vigo.onQualityChanged(3)
        assertEquals(3, event.reporter.lastIndex)
        event.items.add("buffering")
        vigo.onQualityChanged(4)
        assertNull(vigo.stack.content)
        assertEquals(-1, event.reporter.lastIndex)
        assertEquals(0, event.items.size)
    }
}
