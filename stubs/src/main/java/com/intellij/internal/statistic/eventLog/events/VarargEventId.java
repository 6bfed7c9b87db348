// Stand-in for the IDE platform's usage-statistics event (host code, not served). The stand-in
// platform sends no statistics: a logged event is kept in memory only.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VarargEventId {
  private final String eventId;
  private final List<List<?>> logged = new CopyOnWriteArrayList<>();

  public VarargEventId(String eventId) {
    this.eventId = eventId;
  }

  public void log(List<?> pairs) {
    logged.add(List.copyOf(pairs));
  }
}
