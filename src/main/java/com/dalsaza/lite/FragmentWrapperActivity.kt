/*
 * Hosts, below the top level, the screen whose entry the intent's extras carry; with no entry,
 * NavigationActivity finishes it at once.
 */
package com.dalsaza.lite

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

/** Shows the fragment that a Navigator put into the intent. */
class FragmentWrapperActivity : NavigationActivity(false) {
    override fun createFragment(): FragmentImpl? = Navigator.extractFragmentEntry(intent.extras)?.instantiate()
}
