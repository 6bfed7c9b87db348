/*
 * Callback run with the Application; by default, process has an empty body.
 */
package com.intellij.ide.consent;

import com.intellij.openapi.application.Application;

public interface ApplicationCallback {
  void run(Application application);

  default void process(long key, char keyPart) {}
}
