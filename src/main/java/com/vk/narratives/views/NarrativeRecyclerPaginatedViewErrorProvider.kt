/*
 * Supplies the footer error view for a paginated narrative list. It builds a DefaultListErrorView
 * and sets its text and button colors from resources, which are resolved through the given
 * context.
 */
package com.vk.narratives.views

import android.content.Context
import android.view.ViewGroup
import com.vk.core.util.getColorCompat
import com.vk.lists.DefaultListErrorView
import com.vk.lists.FooterErrorViewProvider
import com.dalsaza.lite.R

internal object NarrativeRecyclerPaginatedViewErrorProvider : FooterErrorViewProvider {
    override fun createErrorView(context: Context, parent: ViewGroup?): DefaultListErrorView {
        // The also block applies both colors before the view is returned, so callers get the view
        // already styled.
        return DefaultListErrorView(context).also { v ->
            v.setErrorTextColor(context.getColorCompat(R.color.header_alternate_foreground))
            v.setErrorButtonColor(context.getColorCompat(R.color.cyan_alternative))
        }
    }
}
