/*
 * Maps a fragment class to the parent section used in app use time records, comparing it by exact
 * class equality against five known fragment classes.
 */
package com.vk.stats

import com.vk.core.fragments.FragmentImpl
import com.vk.menu.MenuFragment
import com.vk.newsfeed.Feed2049
import com.vk.newsfeed.NewsfeedFragment
import com.vk.notifications.NotificationsContainerFragment
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment

object VkParentSectionProvider: AppUseTime.ParentSectionProvider {

    override fun getParentSection(clazz: Class<out FragmentImpl>?): AppUseTime.ParentSection? {
        // Uses equality, not isAssignableFrom, so subclasses of these fragments do not match.
        when {
            clazz == NewsfeedFragment::class.java -> {
                return AppUseTime.ParentSection.feed
            }
            clazz == NotificationsContainerFragment::class.java -> {
                return AppUseTime.ParentSection.notifications
            }
            clazz == DialogsFragment::class.java -> {
                return AppUseTime.ParentSection.im
            }
            clazz == Feed2049.fragmentClass -> {
                return AppUseTime.ParentSection.discover
            }
            clazz == MenuFragment::class.java -> {
                return AppUseTime.ParentSection.menu
            }
        }

        // Unmatched classes get no parent section, so their time records omit the parent field.
        return null
    }

}
