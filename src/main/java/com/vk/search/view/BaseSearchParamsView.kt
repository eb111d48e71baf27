/*
 * Subclasses supply a layout, find their views in bindViews and show params in applySearchParams.
 * createView runs these in that order, so views exist before values are pushed into them.
 */
package com.vk.search.view

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter

/** A search's filter panel over [searchParams]; [listener] hears each change. */
abstract class BaseSearchParamsView<T>(var searchParams: T, val activity: Activity) {
    var blockChanges = false
    var listener: (() -> Unit)? = null

    abstract fun getLayoutId(): Int

    abstract fun bindViews(v: View)

    abstract fun saveState(): Any

    /** The panel, showing [searchParams]; built here, after the subclass's own fields are set. */
    fun createView(): View = activity.layoutInflater.inflate(getLayoutId(), null).also {
        bindViews(it)
        // The flag is set only while the initial values are applied, so change handlers that check
        // it can skip reporting them.
        blockChanges = true
        applySearchParams(searchParams)
        blockChanges = false
    }

    open fun applySearchParams(searchParams: T) {
        this.searchParams = searchParams
    }

    fun onParamsChanged() {
        listener?.invoke()
    }

    class SearchParamsSpinnerAdapter(activity: Activity) : ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item)
}
