package com.vk.search

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.vk.api.server.FriendsSection
import com.vk.api.server.SearchSection
import com.vk.api.server.TestServer
import com.vk.common.view.settings.SettingsCheckBoxView
import com.vk.menu.MenuFragment
import com.vk.misc.Misc
import com.vk.navigation.Navigator
import com.vk.newsfeed.HomeFragment
import com.vk.newsfeed.NewsfeedFragment
import com.vk.profile.ui.BaseProfileFragment
import com.vk.search.view.GroupsSearchParamsView
import com.vk.stats.AppUseTime
import com.vk.stats.VkParentSectionProvider
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun theMenusSearchFindsPeopleAndLinks() {
        server.api.section<SearchSection>().links["Oleg's blog"] = "https://example.com/a"
        val from = Misc.activity()
        Navigator(MenuFragment::class.java).start(from)
        val menu = Misc.next<MenuFragment>(from).view as ListView
        menu.performItemClick(null, 1, 0)
        val activity = menu.context as Activity
        val screen = Misc.next<SearchFragment>(activity).view as LinearLayout
        val list = screen.getChildAt(1) as RecyclerView
        (screen.getChildAt(0) as EditText).apply { setText("oleg") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Misc.idleUntil { list.childCount == 2 }
        val person = list.getChildAt(0) as LinearLayout
        person.getChildAt(1).performClick()
        Misc.idleUntil { person.getChildAt(1).visibility == View.GONE }
        assertTrue(3 in server.api.section<FriendsSection>().friends)
        person.performClick()
        assertEquals(BaseProfileFragment::class.java, shadowOf(screen.context as Activity).nextStartedActivity.getSerializableExtra("class"))
        Misc.idleUntil { 3 in server.api.section<SearchSection>().recents }
        list.getChildAt(1).performClick()
        val opened = shadowOf(screen.context as Activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/a", opened.action to opened.dataString)
    }

    @Test
    fun communityFiltersWriteTheParams() {
        val activity = Misc.activity()
        val params = GroupsSearchParams()
        var changes = 0
        val panel = GroupsSearchParamsView(params, activity).apply { listener = { changes++ } }
        val view = panel.createView()
        activity.setContentView(view)
        val events = view.findViewById<SettingsCheckBoxView>(R.id.eventsCheckbox)
        view.findViewById<Spinner>(R.id.typeFilterSpinner).setSelection(GroupsSearchParams.CommunityType.EVENT.position)
        Misc.idle()
        assertEquals(View.VISIBLE, events.visibility)
        events.performClick()
        view.findViewById<Spinner>(R.id.typeFilterSpinner).setSelection(1)
        Misc.idle()
        assertEquals(listOf(View.GONE, false), listOf(events.visibility, params.eventsOnly))
        view.findViewById<SettingsCheckBoxView>(R.id.officialCheckbox).performClick()
        assertTrue(params.officialOnly && changes > 3)
    }

    @Test
    fun usageTimeIsSentWhenTheAppStopsAndSectionsHaveParents() {
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("app_use_time") && it.msg.contains("\"target\":\"app\"") })
        assertEquals(AppUseTime.ParentSection.feed, VkParentSectionProvider.getParentSection(NewsfeedFragment::class.java))
        assertEquals(AppUseTime.ParentSection.discover, VkParentSectionProvider.getParentSection(SearchFragment::class.java))
        assertNull(VkParentSectionProvider.getParentSection(HomeFragment::class.java))
        assertNull(VkParentSectionProvider.getParentSection(null))
    }
}
