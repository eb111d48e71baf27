/*
 * Pins the order of Target's constants: DOCUMENTS first, then WALL, and nothing else.
 */
package com.vk.upload

import org.junit.Assert.assertEquals
import org.junit.Test

class TargetTest {
    @Test
    fun documentsComeBeforeWall() = assertEquals(listOf(Target.DOCUMENTS, Target.WALL), Target.values().toList())
}
