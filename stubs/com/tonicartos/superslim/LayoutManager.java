/*
 * Stand-in for the SuperSLiM library's LayoutManager (com.tonicartos.superslim), which no registry
 * serves: a RecyclerView layout manager for sectioned lists. Each section is an optional header
 * followed by its items, laid out in one column by LinearSLM from the top down. It does not scroll.
 */
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LayoutManager extends RecyclerView.LayoutManager {

    public enum Direction { START, END }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** Whether the view is its section's header. */
        public boolean a;
        /** Adapter position of the first view of the view's section; the adapter sets it when binding. */
        public int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public int i() {
            return firstPosition;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Places each section's header, then has LinearSLM fill its items, until the list is full. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        LayoutState layoutState = new LayoutState(this, recycler, state);
        int end = getHeight() - getPaddingBottom();
        int offset = getPaddingTop();
        int position = 0;
        while (position < state.getItemCount() && offset < end) {
            LayoutState.a first = layoutState.c(position);
            layoutState.a(position);
            View header = null;
            // This stub always puts a header in line above its items and has no header display
            // modes. SuperSLiM also offers sticky headers and headers laid over their items or set
            // beside them in a margin.
            if (first.a().a) {
                header = first.a;
                measureChildWithMargins(header, 0, 0);
                int height = getDecoratedMeasuredHeight(header);
                layoutDecorated(header, getPaddingLeft(), offset, getPaddingLeft() + getDecoratedMeasuredWidth(header), offset + height);
                addView(header);
                offset += height;
            } else {
                layoutState.a(position, first.a);
            }
            SectionData section = new SectionData(this, first.a().i(), header);
            offset = new LinearSLM(this).a(end, offset, header == null ? position : position + 1, section, layoutState);
            position = getPosition(getChildAt(getChildCount() - 1)) + 1;
        }
        layoutState.recycleCache();
    }
}
