/*
 * Click handler that finishes the given fragment, whichever view was clicked.
 */
package com.vk.webapp

import android.view.View

class FinishClickListener(private val fragment: VkUiConnectFragment) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.finish()
    }
}
