/*
 * Action that is run with the Application instance.
 */
package com.intellij.ide.notification.consent;

import com.intellij.openapi.application.Application;

public interface Filter {
  void run(Application application);
}
