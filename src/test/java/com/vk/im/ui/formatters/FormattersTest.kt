/*
 * Robolectric tests of the message UI formatters. They cover text search helpers and span
 * equality, time formats that depend on the day of a timestamp, file sizes, the time added to a
 * message, display names with their fallbacks, and the spans of a service message about a changed
 * chat title. Time tests work from the current clock, so each expected text is stated through a
 * day offset or a length rather than a fixed date.
 */
package com.vk.im.ui.formatters

import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.Spanned
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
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
    /**
     * One day in milliseconds, subtracted from now to get a time on the previous day.
     */
    private val day = 24 * 3600 * 1000L

    @Test
    fun textSearchCountsFindsAndSeesSpans() {
        // Counts digit characters: "a1b22" has 1, 2 and 2, so 3.
        assertEquals(3, TextSearch.countDigits("a1b22"))
        assertEquals(0, TextSearch.countDigits(""))
        assertTrue(TextSearch.containsSubstring("hello", "llo"))
        assertFalse(TextSearch.containsSubstring("hello", "lx"))
        // An empty needle gives false, unlike String.contains.
        assertFalse(TextSearch.containsSubstring("hello", ""))
        assertTrue(TextSearch.containsChar("a@b", '@'))
        val text = SpannableString("0123456789")
        text.setSpan(NumbersSpan("234"), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The span covers offsets 2 to 5 with an exclusive end, so offset 4 is inside and offset 5
        // is not.
        assertTrue(TextSearch.hasSpanAt(text, 4, 10))
        assertFalse(TextSearch.hasSpanAt(text, 5, 10))
    }

    @Test
    fun spansCompareByValue() {
        assertEquals(NumbersSpan("12"), NumbersSpan("12"))
        val member = Member(MemberType.USER, 1)
        // Mention spans for the same member differ when their names differ.
        assertNotEquals(MentionSpan(member, "Ann"), MentionSpan(member, "Anna"))
    }

    @Test
    fun timesPickTheFormatOfTheirDay() {
        val now = System.currentTimeMillis()
        val fwd = MsgFwdTimeFormatter(context)
        // The provider is called as a function and gives a date format; this year's forward time
        // drops the year.
        assertEquals("d MMM 'at' HH:mm", ThisYearDateFormatProvider(fwd, context)().toPattern())
        assertTrue(fwd.format(now - day).startsWith("yesterday at "))
        assertEquals("yesterday", DialogTimeFormatter(context).format(now - day))
        // A time of today gives 5 characters, and a date of an earlier year gives 8.
        assertEquals(5, DialogTimeFormatter(context).format(now).length)
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        assertEquals(8, DialogTimeFormatter(context).format(lastYear).length)
        // 512 bytes stay in bytes, 2048 gives a whole "2 KB", and 3 << 20 gives "3.0 MB", so the
        // units step by 1024.
        assertEquals(listOf("512 B", "2 KB", "3.0 MB"), listOf(512L, 2048L, 3L shl 20).map { FileSizeFormatter(context).format(it) })
    }

    @Test
    fun msgTimeIsItsSendTime() {
        val out = StringBuilder("x")
        // The send time is in seconds, set to 14:05 today.
        val sent = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5) }.timeInMillis / 1000
        MsgTimeFormatter.format(Msg(1, 2, 3, sent, "hi", false), context, out)
        // The text is appended after the existing "x", and "2:05" fits both a 24-hour and a
        // 12-hour clock.
        assertTrue(out.toString(), out.startsWith("x") && out.contains("2:05"))
    }

    @Test
    fun displayNamesFallBackOnMissingParts() {
        val profiles = ProfilesSimpleInfo().apply { users.put(5, User(5, "Ann", "Lee", ImageList(), 0, UserSex.FEMALE)) }
        val names = DisplayNameFormatter("?")
        assertEquals("Ann Lee", names.formatName(Member(MemberType.USER, 5), profiles))
        // A user missing from the profiles gives the fallback passed to the constructor.
        assertEquals("?", names.formatName(Member(MemberType.USER, 6), profiles))
        assertEquals("?", names.formatName(null as Profile?))
        // A null member with null profiles gives an ellipsis, not the fallback.
        assertEquals("\u2026", names.formatName(null as Member?, null as ProfilesSimpleInfo?))
        // A dialog whose id is a user's id takes that user's full name.
        assertEquals("Ann Lee", names.formatDialogName(Dialog(5, Weight(1)), profiles))
        val chat = ChatSettings("Trip", emptyList(), emptyList())
        // A chat dialog takes its title, and with a null title it falls back to "?".
        assertEquals("Trip", names.formatDialogName(Dialog(2000000001, Weight(1), chatSettings = chat), profiles))
        assertEquals("?", names.formatDialogName(Dialog(2000000001, Weight(1), chatSettings = chat.copy(title = null)), profiles))
        assertEquals("?", names.formatDialogName(null, profiles))
    }

    @Test
    fun titleUpdateSpansNameAndTitle() {
        val bold = StyleSpan(1)
        val text = MsgServiceSpanFormatter(context).formatTitleUpdate("Ann", UserSex.FEMALE, listOf(bold), "Trip", emptyList()) as Spanned
        assertEquals("Ann changed the chat title to «Trip»", text.toString())
        // The span passed with the name covers the three-letter name at the start of the text.
        assertEquals(listOf(0, 3), listOf(text.getSpanStart(bold), text.getSpanEnd(bold)))
    }
}
