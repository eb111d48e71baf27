package com.vk.friends.recommendations

import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.Toolbar
import com.dalsaza.lite.FragmentWrapperActivity
import com.vk.api.sdk.VKApiManager
import com.vk.api.server.FriendsSection
import com.vk.api.server.TestServer
import com.vk.identity.IdentityContext
import com.vk.identity.fragments.IdentityListFragment.IdentityListBuilder
import com.vk.mentions.BracketMentionFormatter
import com.vk.mentions.MentionSelectViewController
import com.vk.misc.Misc
import com.vk.navigation.Navigator
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SocialTest {
    @get:Rule
    val server = TestServer()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(navigator: Navigator) = Robolectric.buildActivity(FragmentWrapperActivity::class.java, navigator.buildIntent(app)).setup().get()

    @Test
    fun friendsImportLoadsRequestsAndDividesAllButTheLastRequest() {
        server.api.section<FriendsSection>().requests += 2
        val fragment = open(Navigator(FriendsImportFragment::class.java)).getFragmentManagerImpl().getTopFragment() as FriendsImportFragment
        Misc.idleUntil { FriendsImportFragment.getAdapter(fragment).getItemsCount() == 3 }
        val divider = FriendsImportDividerCallback(fragment, Toolbar(app))
        assertEquals(listOf(false, false, true, false, false), (-1..3).map { divider.z_(it) })
    }

    @Test
    fun identityListOpensWithItsSourceAndClosesFromTheToolbar() {
        val args = IdentityListBuilder("menu").createFragment().arguments!!
        assertEquals("menu", args.getString("arg_source"))
        assertFalse(args.containsKey("arg_identity_context"))
        val activity = open(IdentityListBuilder("menu").withIdentityContext(IdentityContext()))
        val toolbar = activity.getFragmentManagerImpl().getTopFragment()!!.view as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it.contentDescription == null && it.hasOnClickListeners() }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedMentionSearchIsRetriedWhenTheNetworkReturns() {
        val picked = ArrayList<String>()
        val mentions = MentionSelectViewController(app, BracketMentionFormatter()) { picked += it }
        mentions.attach()
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:${ServerSocket(0).use { it.localPort }}/method/")
        mentions.search("ma")
        Misc.idleUntil { ShadowLog.getLogs().any { it.msg.startsWith("Mention search failed") } }
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, server.api.baseUrl)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        Misc.idle()
        assertTrue(mentions.isSearchPending)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Misc.idleUntil { !mentions.isSearchPending }
        val adapter = mentions.view.adapter!!
        adapter.createViewHolder(mentions.view, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        assertEquals(listOf("[id2|Maria Ivanova]"), picked)
        mentions.detach()
    }
}
