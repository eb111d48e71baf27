package com.vk.profile

import android.view.View
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.fragments.market.GoodFragment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.server.LiveSection
import com.vk.api.server.StatsSection
import com.vk.api.server.TestServer
import com.vk.core.util.Screen
import com.vk.dto.common.Good
import com.vk.misc.Misc
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.items.GoodHolder
import com.vk.profile.adapter.items.GoodsAdapter
import com.vk.profile.adapter.items.VideoFeedAdapter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.header.CommunityHeaderViewOld
import com.vk.profile.ui.header.TabletInfoItemsViewGroup
import com.vk.profile.ui.header.WideUserHeaderView
import me.grishka.appkit.views.UsableRecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val server = TestServer()

    private fun buttons(header: CommunityHeaderViewOld) = (0 until header.btnWrap.childCount).map { (header.btnWrap.getChildAt(it) as Button).text.toString() }

    @Test
    fun aCommunityProfileShowsItsJoinButtonAndPagesItsVideos() {
        (2..25).forEach { server.api.section<LiveSection>().addVideo(-1, it, "v$it", "") }
        val from = Misc.activity()
        BaseProfileFragment.Builder(-1).start(from)
        val screen = Misc.next<BaseProfileFragment>(from).view!!
        val header = screen.findViewById<View>(com.dalsaza.lite.R.id.info_frame).parent as CommunityHeaderViewOld
        val info = (screen as android.view.ViewGroup).getChildAt(0).let { it as LinearLayout }.getChildAt(1) as TabletInfoItemsViewGroup
        Misc.idleUntil { info.childCount == 1 && buttons(header).isNotEmpty() }
        assertEquals(listOf("Join"), buttons(header))
        val row = info.getChildAt(0) as UsableRecyclerView
        val videos = row.adapter as VideoFeedAdapter
        assertEquals(20 to -1, videos.itemCount to row.layoutParams.width)
        videos.j()
        Misc.idleUntil { videos.itemCount == 25 }
        assertEquals(false, videos.aC_())
    }

    @Test
    fun communityButtonsFollowMembership() {
        val header = CommunityHeaderViewOld.CircleCommunityHeaderView(Misc.activity())
        header.updateButtons(ExtendedCommunityProfile(JSONObject("{\"id\":5,\"type\":\"group\",\"can_message\":1}")))
        assertEquals(listOf("Message", "Join group"), buttons(header))
        header.updateButtons(ExtendedCommunityProfile(JSONObject("{\"id\":5,\"member_status\":-1}")))
        assertEquals(View.GONE, header.btnWrap.visibility)
    }

    @Test
    fun infoGoesIntoTwoBalancedColumnsOnWideScreens() {
        val activity = Misc.activity()
        fun item(h: Int) = object : BaseInfoItem() {
            override val type = 0
            override fun createViewHolder(parent: android.view.ViewGroup) = object : RecyclerHolder<BaseInfoItem>(View(activity).apply { minimumHeight = h }) {}
        }
        val view = TabletInfoItemsViewGroup(activity)
        view.setItems(listOf(100, 50, 80, 30).map { item(it) })
        view.measure(MeasureSpec.makeMeasureSpec(Screen.dp(1000), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        assertEquals(130, view.measuredHeight)
        view.setItems(listOf(100, 50, 80).map { item(it) })
        view.measure(MeasureSpec.makeMeasureSpec(Screen.dp(1000), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        assertEquals(230, view.measuredHeight)
        val empty = object : BaseInfoItem() { override val type = 1 }.createViewHolder(view) as RecyclerHolder<BaseInfoItem?>
        empty.bind(null)
        assertEquals(View::class.java, empty.itemView.javaClass)
    }

    @Test
    fun aGoodShowsAndOpensItsScreen() {
        val activity = Misc.activity()
        val holder = GoodHolder(GoodsAdapter("community", listOf()), FrameLayout(activity))
        holder.bind(Good(3, "Mug", "10 $", null))
        assertEquals("Mug", holder.itemView.findViewById<TextView>(android.R.id.text1).text.toString())
        holder.setWidth(300)
        holder.setWidth(0)
        assertEquals(300, holder.itemView.layoutParams.width)
        holder.z()
        assertEquals("Mug", Misc.next<GoodFragment>(activity).arguments!!.getString("title"))
        Misc.idleUntil { server.api.section<StatsSection>().events.isNotEmpty() }
        assertEquals("3", server.api.section<StatsSection>().events[0].getString("target_id"))
    }

    @Test
    fun theWideUserHeaderLiesInARow() {
        val header = WideUserHeaderView(Misc.activity())
        assertEquals(listOf(LinearLayout.HORIZONTAL, Screen.dp(24), 0), listOf(header.orientation, header.paddingTop, header.paddingLeft))
    }
}
