/*
 * Per-key store of ComponentRef entries and BuildInfo snapshots, with existence checks, deletion,
 * and a save that may throw ReflectiveFailure.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;

public interface SessionChannel {
  boolean exists2(long key);
  boolean delete(long key);
  void save(long key, ComponentRef entry) throws ReflectiveFailure;
  ComponentRef readEntry(long key, char keyPart);
  BuildInfo readSnapshot(long key, char keyPart);
}
