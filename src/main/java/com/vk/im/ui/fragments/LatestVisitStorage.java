package com.vk.im.ui.fragments;

import android.os.SystemClock;
import android.util.SparseLongArray;

/** Stores lastVisit times for IM fragments */
public final class LatestVisitStorage {

  /**
   * lastVisit times
   * <p>
   * key: id
   * <p>
   * value: time in elapsed ms
   */
  private static final SparseLongArray lastVisitTimes = new SparseLongArray();

  public final static LatestVisitStorage instance = new LatestVisitStorage();

  private LatestVisitStorage() {
  }

  /**
   * Marks that we've just visited {@param id}
   *
   * @param id that was visited just now
   */
  public final void markVisited(int id) {
    // elapsedRealtime keeps counting through deep sleep, and a repeat visit overwrites the earlier
    // time.
    lastVisitTimes.put(id, SystemClock.elapsedRealtime());
  }

  /**
   * Calculates time passed since we're on {@param id}
   *
   * @param id interested Id
   * @return passed time in elapsed ms since we were on {@param id} <br /> -1 if {@param id}
   * was not visited yet
   */
  public final long timeSinceVisit(int id) {
    long currentTime = SystemClock.elapsedRealtime();
    // The -1 default marks an id that was never visited. elapsedRealtime is never negative, so a
    // stored time cannot be mistaken for it.
    long visitTime = lastVisitTimes.get(id, -1);
    return visitTime < 0 ? -1 : (currentTime - visitTime);
  }
}
