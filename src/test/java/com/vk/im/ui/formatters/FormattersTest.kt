package com.vk.im.ui.formatters

import android.text.SpannableString
import android.text.Spanned
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.messages.Msg
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.utils.MsgTimeFormatter
import com.vk.im.ui.formatters.linkparser.TextSearch
import com.vk.im.ui.formatters.linkparser.a.MentionSpan
import com.vk.im.ui.formatters.linkparser.a.NumbersSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FormattersTest {
    private val context = AppContextHolder.context
    private val day = 24 * 3600 * 1000L

    @Test
    fun textSearchCountsFindsAndSeesSpans() {
        assertEquals(3, TextSearch.countDigits("a1b22"))
        assertEquals(0, TextSearch.countDigits(""))
        assertTrue(TextSearch.containsSubstring("hello", "llo"))
        assertFalse(TextSearch.containsSubstring("hello", "lx"))
        assertFalse(TextSearch.containsSubstring("hello", ""))
        assertTrue(TextSearch.containsChar("a@b", '@'))
        val text = SpannableString("0123456789")
        text.setSpan(NumbersSpan("234"), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        assertTrue(TextSearch.hasSpanAt(text, 4, 10))
        assertFalse(TextSearch.hasSpanAt(text, 5, 10))
    }

    @Test
    fun spansCompareByValue() {
        assertEquals(NumbersSpan("12"), NumbersSpan("12"))
        val member = Member(MemberType.USER, 1)
        assertNotEquals(MentionSpan(member, "Ann"), MentionSpan(member, "Anna"))
    }

    @Test
    fun timesPickTheFormatOfTheirDay() {
        val now = System.currentTimeMillis()
        val fwd = MsgFwdTimeFormatter(context)
        assertEquals("d MMM 'at' HH:mm", ThisYearDateFormatProvider(fwd, context)().toPattern())
        assertTrue(fwd.format(now - day).startsWith("yesterday at "))
        assertEquals("yesterday", DialogTimeFormatter(context).format(now - day))
        assertEquals(5, DialogTimeFormatter(context).format(now).length)
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        assertEquals(8, DialogTimeFormatter(context).format(lastYear).length)
        assertEquals(listOf("512 B", "2 KB", "3.0 MB"), listOf(512L, 2048L, 3L shl 20).map { FileSizeFormatter(context).format(it) })
    }

    @Test
    fun msgTimeIsItsSendTime() {
        val out = StringBuilder("x")
        val sent = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5) }.timeInMillis / 1000
        MsgTimeFormatter.format(Msg(1, 2, 3, sent, "hi", false), context, out)
        assertTrue(out.toString(), out.startsWith("x") && out.contains("2:05"))
    }
}
