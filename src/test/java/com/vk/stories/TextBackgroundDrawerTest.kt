package com.vk.stories

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView
import com.vk.misc.Misc
import com.vk.stories.views.a.a.RoundedTextBackgroundDrawer
import com.vk.stories.views.a.a.TextBackgroundDrawer1
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextBackgroundDrawerTest {
    @Test
    fun aFilledStyleDrawsThePaddedRoundedBackground() {
        val text = TextView(Misc.activity()).apply { text = "story"; measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }
        val drawn = ArrayList<String>()
        val canvas = object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { drawn.add("${rect.left} $rx ${paint.color}") }
        }
        val drawer = RoundedTextBackgroundDrawer(text)
        drawer.setBackgroundColor(0xFF0000FF.toInt())
        drawer.setPadding(4, 0, 4, 0)
        drawer.setCornerRadius(6f)
        drawer.draw(canvas)
        drawer.setStyle(TextBackgroundDrawer1.FILL)
        drawer.draw(canvas)
        assertEquals(listOf("-4.0 6.0 ${0xFF0000FF.toInt()}"), drawn)
    }
}
