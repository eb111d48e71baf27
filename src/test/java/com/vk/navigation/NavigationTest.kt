/*
 * Exercises Navigator and the navigation delegate of MainActivity and FragmentWrapperActivity
 * under Robolectric. A Navigator builds an intent naming a fragment class and its arguments.
 * Started from an activity, that intent targets FragmentWrapperActivity, which shows the fragment
 * on top; a top-level Navigator targets MainActivity instead. Tests read started intents through
 * shadowOf(...).nextStartedActivity, then build the target activity from that intent to inspect
 * the fragment it shows. ScreenFragment is the fragment under test: it records the intent passed
 * to handleNewIntent and asks for a white, light status bar.
 */
package com.vk.navigation

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment
import com.vk.music.fragment.MusicFragment
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.MainActivity
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.a.FragmentWhiteStatusBar
import com.vk.newsfeed.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

class ScreenFragment : FragmentImpl(), NewIntentFragment, FragmentWhiteStatusBar {
    /**
     * Holds the last intent handed to handleNewIntent, and stays null until the delegate forwards
     * one.
     */
    var newIntent: Intent? = null
    /**
     * Returning true reports the intent as handled.
     */
    override fun handleNewIntent(intent: Intent): Boolean { newIntent = intent; return true }
    /**
     * 0xFFFFFFFF is too large for Int, so it is written as a Long and narrowed; toInt keeps the
     * bits, giving -1, which is opaque white as an ARGB color.
     */
    override fun getStatusBarColor(): Int = 0xFFFFFFFF.toInt()
    override fun isStatusBarLight(): Boolean = true
}

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * setup() takes the activity through create, start and resume, after which MainActivity shows
     * HomeFragment on top.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun screen(args: Bundle = Bundle()): FragmentWrapperActivity {
        // The intent is built against a MainActivity and then used to build the wrapper activity,
        // which shows ScreenFragment with args.
        val intent = Navigator(ScreenFragment::class.java, args).buildIntent(main())
        return Robolectric.buildActivity(FragmentWrapperActivity::class.java, intent).setup().get()
    }

    @Test
    fun startShowsHomeAndOpensScreenInSecondaryActivity() {
        val main = main()
        assertTrue(main.getFragmentManagerImpl().getTopFragment() is HomeFragment)
        // The argument x=1 travels in the started intent and arrives in the wrapper fragment's
        // arguments.
        Navigator(ScreenFragment::class.java, Bundle().apply { putInt("x", 1) }).start(main)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FragmentWrapperActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(FragmentWrapperActivity::class.java, intent).setup().get()
        val fragment = screen.getFragmentManagerImpl().getTopFragment() as ScreenFragment
        assertEquals(1, fragment.arguments!!.getInt("x"))
        val app = RuntimeEnvironment.getApplication()
        // An anonymous Navigator whose canStart returns false must start nothing, even when it is
        // given the application context.
        object : Navigator(ScreenFragment::class.java) { override fun canStart() = false }.start(app)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun sectionBarSwitchesSectionsAndTheMenuOpensMusic() {
        val main = main()
        // The section bar is the second child of the fragment container's parent, and its children
        // are the tabs by index. Tab 2 shows DialogsFragment and becomes the selected tab instead
        // of tab 0; tab 4 shows a menu ListView.
        val bar = (main.findViewById<View>(R.id.fragment_container).parent as ViewGroup).getChildAt(1) as ViewGroup
        bar.getChildAt(2).performClick()
        assertTrue(main.getFragmentManagerImpl().getTopFragment() is DialogsFragment)
        assertTrue(bar.getChildAt(2).isSelected && !bar.getChildAt(0).isSelected)
        bar.getChildAt(4).performClick()
        val menu = main.getFragmentManagerImpl().getTopFragment()!!.view as ListView
        // Clicking menu item 0 starts a wrapper activity whose class extra names MusicFragment.
        menu.performItemClick(null, 0, 0)
        assertEquals(MusicFragment::class.java, shadowOf(main).nextStartedActivity.getSerializableExtra("class"))
    }

    @Test
    fun topLevelSwapsInDefaultFragmentAndParamsMergeLast() {
        // setTopLevel makes the intent target MainActivity with HomeFragment in its class extra
        // instead of ScreenFragment. The bundle given to setParams is merged into the intent's
        // extras after that, so extra reads back as p.
        val intent = Navigator(ScreenFragment::class.java).setTopLevel()
                .setParams(NavigatorParams(Bundle().apply { putString("extra", "p") }, null)).buildIntent(main())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(HomeFragment::class.java, intent.getSerializableExtra("class"))
        assertEquals("p", intent.getStringExtra("extra"))
    }

    @Test
    fun extractingRejectsUnknownOrMissingEntries() {
        // Null input yields null, and so does a bundle whose id Navigator never issued;
        // extractArgs also yields null for an intent without arguments.
        assertNull(Navigator.extractFragmentEntry(null))
        assertNull(Navigator.extractFragmentEntry(Bundle().apply { putString("id", "not-issued") }))
        assertNull(Navigator.extractArgs(null))
        assertNull(Navigator.extractArgs(Intent()))
    }

    @Test
    fun navigatorRefusesOtherThreads() {
        // start runs on a worker thread; the exception is caught there and returned through the
        // future, so the assertion runs on the test thread.
        val error = Executors.newSingleThreadExecutor().submit<Throwable?> {
            runCatching { Navigator(ScreenFragment::class.java).start(null) }.exceptionOrNull()
        }.get()
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun launchersStartUnlessTheDelegateIntercepts() {
        val main = main()
        val intent = Intent(main, FragmentWrapperActivity::class.java)
        // An activity launcher starts the intent for a result and keeps the request code 7.
        main.forActivity().launchForResult(intent, 7)
        assertEquals(7, shadowOf(main).nextStartedActivityForResult.requestCode)
        val fragment = main.getFragmentManagerImpl().getTopFragment()!!
        fragment.forFragment().launch(intent)
        assertEquals(intent, shadowOf(main).nextStartedActivity)
        // A fragment hosted by a plain support FragmentActivity, rather than one of the app's
        // activities, still launches the intent through its host.
        val plain = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val orphan = FragmentImpl().also { plain.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        orphan.forFragment().launch(intent)
        assertEquals(intent, shadowOf(plain).nextStartedActivity)
    }

    @Test
    fun delegateTracksDismissedDialogs() {
        val delegate = main().getNavigationDelegate()
        var dismissed = 0
        val dialog = object : Dismissed { override fun dismiss() { dismissed++ } }
        // Adding the same dialog twice and removing it once leaves nothing active, so duplicates
        // are not counted. After one more add, dismissAll calls dismiss exactly once and clears
        // the set.
        delegate.addDismissed(dialog)
        delegate.addDismissed(dialog)
        delegate.removeDismissed(dialog)
        assertFalse(delegate.hasActiveDismissed())
        delegate.addDismissed(dialog)
        assertTrue(delegate.hasActiveDismissed())
        delegate.dismissAll()
        assertEquals(1, dismissed)
        assertFalse(delegate.hasActiveDismissed())
    }

    @Test
    fun newIntentReachesTheTopFragmentOfTheSecondaryActivity() {
        val screen = screen()
        val intent = Intent("again")
        // The delegate passes the intent to the top fragment's handleNewIntent, where
        // ScreenFragment stores it.
        screen.getNavigationDelegate().onNewIntent(intent)
        assertEquals(intent, (screen.getFragmentManagerImpl().getTopFragment() as ScreenFragment).newIntent)
    }

    @Test
    fun linksOpenThroughTheDelegate() {
        val main = main()
        // openLink starts an activity whose data string is the given address.
        main.getNavigationDelegate().openLink("https://example.com/a")
        assertEquals("https://example.com/a", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun fragmentChoosesStatusBar() {
        val screen = screen()
        // Idling the main looper runs the posted status-bar update, after which the window has
        // ScreenFragment's white color.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0xFFFFFFFF.toInt(), screen.window.statusBarColor)
    }
}
