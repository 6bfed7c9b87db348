/*
 * Told when a dialog is created, with a first-attempt flag and the previous text.
 */
package com.intellij.ide.consent2;

public interface ActionContext {
  void dialogCreated(boolean firstAttempt, long key, String previousText);
}
