/*
 * Constructed from a key, a SharingSession, an AssetResponse and a period.
 */
package com.intellij.ide.remote;

public class SessionTask {
  public SessionTask(long key, SharingSession session, AssetResponse response, long period) {}
}
