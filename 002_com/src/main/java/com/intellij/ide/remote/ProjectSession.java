/*
 * Declares one boolean check, FLAGS, taking a long key; ProjectHandler.CreateSession returns this
 * type.
 */
package com.intellij.ide.remote;

public interface ProjectSession {
  boolean FLAGS(long key);
}
