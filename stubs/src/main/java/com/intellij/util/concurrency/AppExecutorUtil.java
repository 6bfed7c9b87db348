// Stand-in for the IDE platform's AppExecutorUtil (host code, not served): the application's
// shared pool and scheduler (daemon threads).
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AppExecutorUtil {
  private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> daemon(r, "app pool"));
  private static final ScheduledExecutorService SCHEDULER =
    Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "app scheduler"));

  private AppExecutorUtil() {
  }

  public static ExecutorService getAppExecutorService() {
    return POOL;
  }

  public static ScheduledExecutorService getAppScheduledExecutorService() {
    return SCHEDULER;
  }

  private static Thread daemon(Runnable runnable, String name) {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    return thread;
  }
}
