/*
 * Class built from a key, a logger, an event context and data, a message and a FusInputEvent.
 */
package com.intellij.ide.consent.model;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

public class SessionTask {
  public SessionTask(long key, EventLogger logger, EventContext context, EventData data, String message, FusInputEvent event) {}
}
