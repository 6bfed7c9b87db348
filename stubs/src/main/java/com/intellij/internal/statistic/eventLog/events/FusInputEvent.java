// Stand-in for the IDE platform's usage-statistics input event (host code, not served): the input
// event and the place that caused a logged event.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.AWTEvent;

public final class FusInputEvent {
  private final AWTEvent inputEvent;
  private final String place;

  public FusInputEvent(AWTEvent inputEvent, String place) {
    this.inputEvent = inputEvent;
    this.place = place;
  }

  public static FusInputEvent from(AWTEvent event) {
    return event == null ? null : new FusInputEvent(event, null);
  }
}
