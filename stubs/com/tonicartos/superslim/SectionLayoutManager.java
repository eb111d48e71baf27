/*
 * Stand-in for the SuperSLiM library's SectionLayoutManager (com.tonicartos.superslim), which no
 * registry serves: the base of the app's LinearSLM, which lays out the items of one section.
 * Its member names are the ones LinearSLM calls and overrides.
 */
package com.tonicartos.superslim;

import android.view.View;

public abstract class SectionLayoutManager {
    /** The layout manager whose children the section's views become. */
    protected final LayoutManager b;

    public SectionLayoutManager(LayoutManager layoutManager) {
        this.b = layoutManager;
    }

    /** Fills toward the end; returns the new offset. */
    public abstract int a(int lastPosition, int offset, int startPos, SectionData sectionData, LayoutState layoutState);

    /** Fills toward the end after {@code anchorView}. */
    public abstract int a(int lastPosition, View anchorView, SectionData sectionData, LayoutState layoutState);

    /** Compares the items before {@code firstVisiblePosition} with the header's height. */
    public abstract int a(int firstVisiblePosition, SectionData sectionData, LayoutState layoutState);

    /** Fills toward the start; returns the new offset. */
    public abstract int b(int lastPosition, int offset, int startPos, SectionData sectionData, LayoutState layoutState);

    /** Fills toward the start before {@code anchorView}. */
    public abstract int b(int lastPosition, View anchorView, SectionData sectionData, LayoutState layoutState);

    /** Adds a placed cell as a child: first toward START, last toward END; it leaves the view cache. */
    protected void a(LayoutState.a cell, int position, LayoutManager.Direction direction, LayoutState layoutState) {
        layoutState.a(position);
        b.addView(cell.a, direction == LayoutManager.Direction.START ? 0 : -1);
    }
}
