/*
 * Stateless runnable that shows the add-to-menu success toast; MenuCacheConsumer posts it.
 */
package com.vk.webapp

import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R

object ToastRunnable : Runnable {
    override fun run() {
        ToastUtils.show(R.string.add_to_menu_success)
    }
}
