/*
 * Stand-in for the SuperSLiM library's SectionData (com.tonicartos.superslim), which no registry
 * serves: the measures of one section. Its field names are the ones LinearSLM reads.
 */
package com.tonicartos.superslim;

import android.view.View;
import android.view.ViewGroup;

public class SectionData {
    /** Adapter position of the section's first view (its header when it has one). */
    public final int a;
    /** Minimum height of the section: the height of its header. */
    public final int c;
    /** Height of the header, 0 without one. */
    public final int g;
    /** Inset of the items on the end side. */
    public final int h;
    /** Inset of the items on the start side. */
    public final int i;
    private final int marginWidth;

    /** The section starting at {@code firstPosition}; its side margins are those of its measured {@code header}, if any. */
    public SectionData(LayoutManager layoutManager, int firstPosition, View header) {
        a = firstPosition;
        g = header == null ? 0 : layoutManager.getDecoratedMeasuredHeight(header);
        c = g;
        ViewGroup.MarginLayoutParams lp = header == null ? null : (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        int marginStart = lp == null ? 0 : lp.getMarginStart();
        int marginEnd = lp == null ? 0 : lp.getMarginEnd();
        i = layoutManager.getPaddingStart() + marginStart;
        h = layoutManager.getPaddingEnd() + marginEnd;
        marginWidth = marginStart + marginEnd;
    }

    /** Width taken by the section's side margins, which its items do not use. */
    public int a() {
        return marginWidth;
    }
}
