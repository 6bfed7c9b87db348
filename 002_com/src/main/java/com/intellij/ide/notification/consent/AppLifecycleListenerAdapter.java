/*
 * AppLifecycleListener built around a Runnable; it overrides no callback, so each keeps its
 * interface default.
 */
package com.intellij.ide.notification.consent;

import com.intellij.ide.AppLifecycleListener;

public class AppLifecycleListenerAdapter implements AppLifecycleListener {
  public AppLifecycleListenerAdapter(Runnable runnable) {}
}
