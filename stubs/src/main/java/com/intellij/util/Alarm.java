// Stand-in for the IDE platform's Alarm (host code, not served): runs requests after a delay until
// its parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;

public class Alarm {
  private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "alarm");
    thread.setDaemon(true);
    return thread;
  });

  public Alarm(Disposable parent) {
  }

  /** Runs the request on the Swing event thread after the delay in milliseconds. */
  public void addRequest(Runnable request, int delayMillis) {
    scheduler.schedule(() -> SwingUtilities.invokeLater(request), delayMillis, TimeUnit.MILLISECONDS);
  }
}
