/*
 * Creates the error row for a paged list's footer; parent may be null.
 */
package com.vk.lists

import android.content.Context
import android.view.ViewGroup

/** Makes the row a paged list shows in its footer when the next page fails to load. */
interface FooterErrorViewProvider {
    fun createErrorView(context: Context, parent: ViewGroup?): DefaultListErrorView
}
