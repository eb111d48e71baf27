/*
 * Lays out a RecyclerView with superslim's LayoutManager over plain fixed-height rows. Each row's
 * LayoutManager.LayoutParams get a and firstPosition from a set of header positions. The check is
 * that sections stack vertically in one full-width column.
 */
package com.tonicartos.superslim

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rows of the given heights; the positions in [headers] head the sections that follow them. */
private class SectionsAdapter(val heights: IntArray, val headers: Set<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = heights.size
    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A width of -1 is MATCH_PARENT, so each row spans the list.
        holder.itemView.layoutParams = LayoutManager.LayoutParams(-1, heights[position]).apply {
            // a is true only for the positions listed as headers.
            a = position in headers
            // firstPosition is the nearest header at or before this row. Headers must therefore
            // include a position no greater than every row, as 0 does here.
            firstPosition = headers.filter { it <= position }.max()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class LinearSLMTest {
    @Test
    fun sectionsStackHeaderThenItemsInOneColumn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LayoutManager()
        list.adapter = SectionsAdapter(intArrayOf(30, 40, 40, 40, 20, 40), setOf(0, 4))
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 1000)
        val tops = (0 until list.childCount).map { list.getChildAt(it).top }
        // Tops are running sums of the heights: 0, 30, 30+40 = 70, 110, 150, and then 150+20 = 170
        // after the second header at position 4.
        assertEquals(listOf(0, 30, 70, 110, 150, 170), tops)
        assertEquals(100, list.getChildAt(2).width)
    }
}
