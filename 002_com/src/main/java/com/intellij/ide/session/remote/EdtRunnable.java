/*
 * Runnable built from a Future and an ApplicationCallback; run takes no arguments.
 */
package com.intellij.ide.session.remote;

import com.intellij.ide.consent.ApplicationCallback;
import java.util.concurrent.Future;

public class EdtRunnable implements Runnable {
  public EdtRunnable(Future future, ApplicationCallback callback) {}
  @Override public void run() {}
}
