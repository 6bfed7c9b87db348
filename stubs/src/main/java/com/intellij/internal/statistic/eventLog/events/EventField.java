// Stand-in for the IDE platform's usage-statistics event field (host code, not served): a named
// field of a logged event.
package com.intellij.internal.statistic.eventLog.events;

public class EventField<T> {
  private final String name;

  public EventField(String name) {
    this.name = name;
  }
}
