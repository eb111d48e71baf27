/*
 * Builds the launcher screen: a fragment container fills the space above a row of equal-width text
 * tabs, one for each section. Clicking a tab marks that tab selected, clears the others and shows
 * a new instance of the section's fragment in the same container. The first fragment comes from
 * the intent when it names one, else from the feed's navigator.
 */
package com.dalsaza.lite

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.reporters.AppImEntryPointReporter
import com.vk.menu.MenuFragment
import com.vk.navigation.Navigator
import com.vk.newsfeed.Feed2049
import com.vk.newsfeed.HomeFragment
import com.vk.newsfeed.HomeFragmentNavigator
import com.vk.notifications.NotificationsContainerFragment

/**
 * The launcher activity: shows the default fragment, or the one a top-level start names, above a bar
 * that switches between the app's sections.
 */
class MainActivity : NavigationActivity(true) {
    /**
     * Each pair is a tab title resource and the fragment class it opens, in bar order. The
     * Discover tab is left out when Feed2049 has no fragment class, so the bar holds four or five
     * tabs.
     */
    private val sections = listOfNotNull(
            R.string.section_feed to HomeFragment::class.java,
            Feed2049.fragmentClass?.let { R.string.section_discover to it },
            R.string.section_messages to DialogsFragment::class.java,
            R.string.section_notifications to NotificationsContainerFragment::class.java,
            R.string.section_menu to MenuFragment::class.java)

    /**
     * An entry in the intent wins. Otherwise the feed's navigator supplies the first fragment.
     */
    override fun createFragment(): FragmentImpl? =
            Navigator.extractFragmentEntry(intent.extras)?.instantiate() ?: HomeFragmentNavigator().createFragment()

    override fun createContent(container: FrameLayout): View = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // A height of 0 with weight 1 makes the container take all the height the bar leaves.
        addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        val bar = LinearLayout(context)
        for ((title, fragmentClass) in sections) {
            bar.addView(TextView(context).apply {
                setText(title)
                gravity = Gravity.CENTER
                // The padding is in raw pixels, not dp.
                setPadding(0, 24, 0, 24)
                setTextColor(resources.getColorStateList(R.color.section_tab, null))
                // The feed tab starts selected, to match the default fragment.
                isSelected = fragmentClass == HomeFragment::class.java
                setOnClickListener { tab ->
                    for (i in 0 until bar.childCount) bar.getChildAt(i).isSelected = bar.getChildAt(i) == tab
                    openSection(fragmentClass)
                }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        addView(bar)
    }

    private fun openSection(fragmentClass: Class<out FragmentImpl>) {
        // Only the messages tab reports "tab_bar" as its entry point.
        if (fragmentClass == DialogsFragment::class.java) AppImEntryPointReporter.instance.reportEntryPoint("tab_bar")
        // Each click builds a new fragment, so clicking the current tab again shows it afresh.
        showFragment(Navigator(fragmentClass).createFragment())
    }
}
