/*
 * Channel for participants that subscribes asynchronously, stores and reads named boolean flags by
 * key, and reports whether it is enabled.
 */
package com.intellij.ide.remote2;

import java.util.concurrent.CompletionStage;

public interface ParticipantModel extends Channel {
  CompletionStage<Void> subscribe();

  void putFlag(String name, boolean value, long key);

  boolean hasFlag(String name, long key, char keySuffix);

  boolean isEnabled(long key, char keySuffix);

  // Its only implementation (TipSubscriptionManager) has no such action.
  default CompletionStage performAction() {
    throw new UnsupportedOperationException();
  }
}
