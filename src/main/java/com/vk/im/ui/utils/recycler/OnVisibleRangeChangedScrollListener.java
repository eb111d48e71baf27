/*
 * Reports the visible item range of a RecyclerView backed by a LinearLayoutManager. Each
 * onScrolled reads the first visible, last visible and first completely visible positions, then
 * calls onVisibleRangeChanged only when any of the three differs from the last reported values.
 * The layout manager is looked up once and cached.
 */
package com.vk.im.ui.utils.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnVisibleRangeChangedScrollListener extends RecyclerView.OnScrollListener {
  /**
   * -1 equals RecyclerView.NO_POSITION, so the first non-empty scroll always differs and is
   * reported.
   */
  private int firstVisible = -1;
  private int lastVisible = -1;
  private int firstCompletelyVisible = -1;
  private LinearLayoutManager linearLayoutManager;

  /**
   * Caches the first manager found, so a later swap of the RecyclerView's layout manager is not
   * seen; any other manager type throws IllegalArgumentException.
   */
  protected LinearLayoutManager ensureLayoutManager(RecyclerView recyclerView) {
    if (linearLayoutManager != null) {
      return linearLayoutManager;
    }

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      linearLayoutManager = (LinearLayoutManager) layoutManager;
    } else {
      throw new IllegalArgumentException("Only linear layout manger supported");
    }
    return linearLayoutManager;
  }

  public abstract void onVisibleRangeChanged(int firstVisible, int lastVisible,
      int firstCompletelyVisible);

  public int getFirstCompletelyVisible() {
    return firstCompletelyVisible;
  }
  public int getLastVisible() {
    return lastVisible;
  }

  @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager llm = ensureLayoutManager(recyclerView);

    int firstVisible = llm.findFirstVisibleItemPosition();
    int lastVisible = llm.findLastVisibleItemPosition();
    int firstCompletelyVisible = llm.findFirstCompletelyVisibleItemPosition();

    // если ничего не видно, то дальше ничего делать не нужно
    if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
      // The stored values stay as they were, so the next non-empty scroll is compared against the
      // last reported range.
      return;
    }

    if (this.firstVisible != firstVisible || this.lastVisible != lastVisible
        || this.firstCompletelyVisible != firstCompletelyVisible) {
      this.firstVisible = firstVisible;
      this.lastVisible = lastVisible;
      this.firstCompletelyVisible = firstCompletelyVisible;
      onVisibleRangeChanged(this.firstVisible, this.lastVisible, this.firstCompletelyVisible);
    }
  }
}
