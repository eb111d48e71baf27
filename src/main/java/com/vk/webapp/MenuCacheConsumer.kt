/*
 * On every emitted value, true or false, it clears the apps menu cache and posts the add-to-menu
 * toast through the fragment's root view.
 */
package com.vk.webapp

import com.vk.menu.MenuAppsCache
import io.reactivex.functions.Consumer

class MenuCacheConsumer(private val fragment: VkUiConnectFragment) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        MenuAppsCache.Companion.invalidate()
        fragment.getRootView().post(ToastRunnable)
    }
}
