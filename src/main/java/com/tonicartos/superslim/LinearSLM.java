package com.tonicartos.superslim;

import android.view.View;

/**
 * Lays out the items of a section in a single column.
 */
public class LinearSLM extends SectionLayoutManager {
    public static int a = 1;

    public LinearSLM(LayoutManager lm) {
        super(lm);
    }

    /**
     * Places one cell on the main axis. Toward END it spans offset to offset plus mainSpaceDimen;
     * toward START it ends at offset. With offset 100 and size 40 that is 100..140 toward END and
     * 60..100 toward START. Returns the view's decorated bottom for END and top for START.
     */
    private int a(
            LayoutState.a cell,
            int offset,
            LayoutManager.Direction direction,
            SectionData sectionData,
            LayoutState layoutState) {
        final int mainOffset;
        final int crossOffset;

        final int mainSpaceDimen = b.getDecoratedMeasuredHeight(cell.a);
        final int crossSpaceDimen = b.getDecoratedMeasuredWidth(cell.a);

        // layoutState.c chooses whether the cross offset comes from sectionData.i or
        // sectionData.h.
        if (layoutState.c) {
            crossOffset = sectionData.i;
        } else {
            crossOffset = sectionData.h;
        }

        if (direction == LayoutManager.Direction.END) {
            mainOffset = offset;
            // The advanced offset becomes the last bound passed to layoutDecorated, so both directions hand
            // layoutDecorated the far edge last.
            offset += mainSpaceDimen;
        } else {
            mainOffset = offset - mainSpaceDimen;
        }
        b.layoutDecorated(
                cell.a,
                crossOffset,
                mainOffset,
                crossOffset + crossSpaceDimen,
                offset);
        if (direction == LayoutManager.Direction.END) {
            return b.getDecoratedBottom(cell.a);
        }
        return b.getDecoratedTop(cell.a);
    }

    private void a(LayoutState.a cell, SectionData sectionData) {
        b.measureChildWithMargins(cell.a, sectionData.a(), 0);
    }

    @Override
    public int a(
            int lastPosition, int offset, int startPos, SectionData sectionData,
            LayoutState layoutState) {
        final int adapterItemCount = layoutState.a().getItemCount();
        // Stops at the end of the adapter or once offset reaches lastPosition. Offset advances
        // with every cell placed.
        for (int i = startPos; i < adapterItemCount && offset < lastPosition; i++) {
            final LayoutState.a cell = layoutState.c(i);
            if (cell.a().i() != sectionData.a) {
                // Next section reached; cache the view and stop.
                layoutState.a(i, cell.a);
                break;
            }

            // Runs before placement, which reads the decorated measured height and width of the same view.
            a(cell, sectionData);
            offset = a(cell, offset, LayoutManager.Direction.END, sectionData, layoutState);
            a(cell, i, LayoutManager.Direction.END, layoutState);
        }
        return offset;
    }

    @Override
    public int a(
            int amount, View anchorView, SectionData sectionData, LayoutState layoutState) {
        // Continues after the anchor, from the next position and from the anchor's decorated bottom.
        final int anchorPosition = b.getPosition(anchorView);
        final int lastPosition = b.getDecoratedBottom(anchorView);
        return a(
                amount,
                lastPosition,
                anchorPosition + 1,
                sectionData,
                layoutState);
    }

    /**
     * Measures the section's items before the given position. Returns 0 if their height equals
     * sectionData.g, 1 if it is larger, otherwise the negated measured height.
     */
    @Override
    public int a(
            int sectionAnchor, SectionData sectionData, LayoutState layoutState) {
        int i;
        int height = 0;
        // Starts after sectionData.a. Stops once height reaches sectionData.g or the anchor
        // position. Every visited cell goes back through layoutState.a(i, view) and is never
        // placed.
        for (i = sectionData.a + 1; height < sectionData.g && i < sectionAnchor; i++) {
            final LayoutState.a cell = layoutState.c(i);
            a(cell, sectionData);

            height += b.getDecoratedMeasuredHeight(cell.a);
            layoutState.a(i, cell.a);
        }
        // The loop stops as soon as height reaches g, so 1 means the last item went past it. With
        // g 100, items of 60 and 50 give 110 and return 1.
        if (height == sectionData.g) {
            return 0;
        } else if (height > sectionData.g) {
            return 1;
        }
        return -height;
    }

    @Override
    public int b(
            int lastPosition, int offset, int startPos,
            SectionData sectionData, LayoutState layoutState) {
        boolean scrappedViewsOverrun = false;
        // Sets scrappedViewsOverrun when getChildAt(0) belongs to another section.
        for (int i = 0; i < layoutState.a().getItemCount(); i++) {
            final View view = b.getChildAt(0);
            if (view != null) {
                final LayoutManager.LayoutParams lp =
                        (LayoutManager.LayoutParams) view.getLayoutParams();
                if (lp.i() != sectionData.a) {
                    scrappedViewsOverrun = true;
                    break;
                } else if (lp.a) {
                    continue;
                }
                break;
            }
            break;
        }

        int amount = 0;
        int earliestCompatibleHeader = -1;
        if (scrappedViewsOverrun) {
            // Measure and cache this section's items backwards from startPos.
            int i = startPos;
            int computedSize = 0;
            for (; i >= 0; i--) {
                final LayoutState.a tempCell = layoutState.c(i);
                layoutState.a(i, tempCell.a);
                final LayoutManager.LayoutParams lp = tempCell.a();
                if (lp.i() != sectionData.a) {
                    break;
                }
                if (lp.a) {
                    continue;
                }
                a(tempCell, sectionData);
                computedSize += b.getDecoratedMeasuredHeight(tempCell.a);
                earliestCompatibleHeader = i;
                // Stops as soon as the items from startPos backwards add up to sectionData.c.
                if (computedSize >= sectionData.c) {
                    break;
                }
            }
            // The shortfall is negative. With c 200 and 150 computed, amount is -50 and offset
            // shifts by -50. The loop below tests offset - amount, so the stop against
            // lastPosition ignores this shift.
            if (computedSize < sectionData.c) {
                amount = computedSize - sectionData.c;
                offset += amount;
            }
        }

        for (int i = startPos; i >= 0 && offset - amount > lastPosition; i--) {
            final LayoutState.a cell = layoutState.c(i);
            final LayoutManager.LayoutParams lp = cell.a();

            // Stop at a header or at an item of another section.
            if (lp.a) {
                layoutState.a(i, cell.a);
                break;
            }
            if (lp.i() != sectionData.a) {
                layoutState.a(i, cell.a);
                break;
            }

            // Positions from earliestCompatibleHeader up to startPos already went through a(cell,
            // sectionData) in the pass above, so they are not processed twice.
            if (scrappedViewsOverrun && i >= earliestCompatibleHeader) {
                // Already measured above.
                layoutState.a(i);
            } else {
                a(cell, sectionData);
            }

            // offset becomes the decorated top of the view just placed.
            offset = a(cell, offset, LayoutManager.Direction.START, sectionData, layoutState);
            a(cell, i, LayoutManager.Direction.START, layoutState);
        }
        return offset;
    }

    @Override
    public int b(
            int amount, View anchorView, SectionData sectionData, LayoutState layoutState) {
        final int anchorPosition = b.getPosition(anchorView);
        // Fills before the anchor, from the previous position, bounded by the anchor's decorated top.
        final int lastPosition = b.getDecoratedTop(anchorView);
        return b(
                amount,
                lastPosition,
                anchorPosition - 1,
                sectionData,
                layoutState);
    }
}
