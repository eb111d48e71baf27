/*
 * Singleton that tracks an entry into the app from IM as a UI.IM.OPEN_VK_ME event carrying an
 * entry_point parameter, only while the engine's report feature is enabled.
 */
package com.vk.im.ui.reporters;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.im.engine.ImEngine;

/** Отправляет отчет о входах в app из IM. */
public final class AppImEntryPointReporter {

  public final static AppImEntryPointReporter instance = new AppImEntryPointReporter();

  public final void reportEntryPoint(String entryPointId) {
    if (!ImEngine.getInstance().getFeatures().isReportEnabled()) {
      return;
    }
    // A null id sends nothing, even with reporting enabled.
    if (entryPointId != null) {
      Event event = Event.Companion.builder()
              .name("UI.IM.OPEN_VK_ME")
              .param("entry_point", entryPointId)
              .build();
      VkTracker.INSTANCE.track(event);
    }
  }

  private AppImEntryPointReporter() {
  }
}
