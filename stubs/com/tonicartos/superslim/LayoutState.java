/*
 * Stand-in for the SuperSLiM library's LayoutState (com.tonicartos.superslim), which no registry
 * serves: one layout pass, with the views fetched but not yet placed kept by adapter position.
 * Its member names are the ones LinearSLM calls.
 */
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class LayoutState {
    private final RecyclerView.Recycler recycler;
    private final RecyclerView.State state;
    private final SparseArray<View> cache = new SparseArray<>();
    /** Whether the layout runs left to right. */
    public final boolean c;

    public LayoutState(RecyclerView.LayoutManager layoutManager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        this.state = state;
        this.c = layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /** A view fetched for a position. */
    public static class a {
        public final View a;

        a(View view) {
            this.a = view;
        }

        public LayoutManager.LayoutParams a() {
            return (LayoutManager.LayoutParams) a.getLayoutParams();
        }
    }

    public RecyclerView.State a() {
        return state;
    }

    /** The view for {@code position}: the cached one, else a new one from the recycler. */
    public a c(int position) {
        View view = cache.get(position);
        return new a(view != null ? view : recycler.getViewForPosition(position));
    }

    /** Keeps a fetched view that was not placed, for a later {@link #c}. */
    public void a(int position, View view) {
        cache.put(position, view);
    }

    /** Forgets the cached view of {@code position}, once it is placed. */
    public void a(int position) {
        cache.remove(position);
    }

    /** Hands the views left unplaced back to the recycler. */
    void recycleCache() {
        for (int i = 0; i < cache.size(); i++) {
            recycler.recycleView(cache.valueAt(i));
        }
        cache.clear();
    }
}
