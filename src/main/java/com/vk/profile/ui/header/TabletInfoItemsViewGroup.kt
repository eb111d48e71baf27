/*
 * Lays out profile info items either as one vertical stack or as two half-width columns whose
 * heights are balanced greedily. The columns are used when there are more than three items and the
 * width reaches minSizeForColumns. setItems must run before the first measure pass, because
 * onMeasure dereferences inoItemsList with !!. onMeasure fills listLeft and listRight from holders
 * and sets columns, and onLayout reads that flag to choose which arrangement to position.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.vk.core.util.Screen
import com.vk.profile.adapter.BaseInfoItem
import com.dalsaza.lite.ui.holder.RecyclerHolder
import java.util.LinkedList

class TabletInfoItemsViewGroup(context: Context) : LinearLayout(context) {
    val minSizeForColumns = Screen.dp(800)
    var inoItemsList: List<BaseInfoItem>? = null
    var listRight = LinkedList<RecyclerView.ViewHolder>()
    var listLeft = LinkedList<RecyclerView.ViewHolder>()
    var holders = LinkedList<RecyclerView.ViewHolder>()
    /**
     * Written by each onMeasure and read by the onLayout that follows it.
     */
    var columns = false

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!columns) {
            val n = childCount
            var last = 0
            for (i in 0..n - 1) {
                val view = getChildAt(i)
                view.layout(0, last, view.measuredWidth, last + view.measuredHeight)
                last += view.measuredHeight
            }
        } else {
            val middle = measuredWidth shr 1
            var last = 0
            for (holder in listLeft) {
                val view = holder.itemView
                view.layout(0, last, middle, last + view.measuredHeight)
                last += view.measuredHeight
            }
            last = 0
            for (holder in listRight) {
                val view = holder.itemView
                view.layout(middle, last, measuredWidth, last + view.measuredHeight)
                last += view.measuredHeight
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        listLeft.clear()
        listRight.clear()
        columns = true
        // Worked example with four holders of heights 100, 50, 60 and 30: a holder goes right only
        // when the left total is strictly larger. The picks are therefore left, right, right,
        // left, giving totals 130 and 110 and a measured height of 130.
        if (inoItemsList!!.size > 3 && View.MeasureSpec.getSize(widthMeasureSpec) >= minSizeForColumns) {
            var lefth = 0
            var righth = 0
            // Each child gets exactly half the available width; onLayout likewise splits the row
            // at measuredWidth shr 1.
            val childW = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) / 2, View.MeasureSpec.EXACTLY)
            for (holder in holders) {
                if (lefth > righth) {
                    holder.itemView.measure(childW, heightMeasureSpec)
                    righth += holder.itemView.measuredHeight
                    listRight.add(holder)
                } else {
                    holder.itemView.measure(childW, heightMeasureSpec)
                    lefth += holder.itemView.measuredHeight
                    listLeft.add(holder)
                }
            }
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), Math.max(lefth, righth))
        } else {var h = 0
            val n = childCount
            for (i in 0..n - 1) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, heightMeasureSpec)
                h += child.measuredHeight
            }
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), h)
            columns = false
        }
    }

    fun setItems(list: List<BaseInfoItem>) {
        removeAllViews()
        holders.clear()
        for (item in list) {
            // The holder is bound at once and kept, since the two-column path measures and places
            // holder views from this list rather than from the child list.
            val holder = item.createViewHolder(this) as RecyclerHolder<BaseInfoItem>
            holder.bind(item)
            holders.add(holder)
            addView(holder.itemView)
        }
        inoItemsList = list
    }
}
