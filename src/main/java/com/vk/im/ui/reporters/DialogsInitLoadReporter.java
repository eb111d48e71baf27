/*
 * Measures two dialog-load durations with SystemClock.uptimeMillis: each mark call stores a start
 * time in a static field, and the matching report call tracks the elapsed milliseconds as a
 * CRUCIAL.IM event. Calls must come in mark-then-report order; a report before its mark measures
 * from zero.
 */
package com.vk.im.ui.reporters;

import android.os.SystemClock;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;

/** Время инициализационной загрузки диалогов */
public final class DialogsInitLoadReporter {

  public final static DialogsInitLoadReporter instance = new DialogsInitLoadReporter();

  /**
   * Volatile, so a start marked on one thread is seen by a report on another.
   */
  private static volatile long initLoadStartTime;

  private static long actualLoadStartTime;

  private DialogsInitLoadReporter() {
  }

  public final void markInitLoadStart() {
    initLoadStartTime = SystemClock.uptimeMillis();
  }

  public final void reportInitLoadByCache() {
    // Marked at 1000 ms and reported at 1350 ms, the duration is 350.
    long duration = SystemClock.uptimeMillis() - initLoadStartTime;
    VkTracker.INSTANCE.track(Event.Companion.builder()
            .name("CRUCIAL.IM.DIALOGS_INIT_LOAD_BY_CACHE")
            .param("duration", duration)
            .build());
  }

  public final void markActualLoadStart() {
    actualLoadStartTime = SystemClock.uptimeMillis();
  }

  public final void reportInitLoadByActual() {
    long duration = SystemClock.uptimeMillis() - actualLoadStartTime;
    VkTracker.INSTANCE.track(Event.Companion.builder()
            .name("CRUCIAL.IM.DIALOGS_INIT_LOAD_BY_ACTUAL")
            .param("duration", duration)
            .build());
  }
}
