/*
 * Class built from a long key, a char and an EventLogger.
 */
package com.intellij.ide.consent.model;

public class PendingEvent {
  public PendingEvent(long key, char keyLow, EventLogger logger) {}
}
