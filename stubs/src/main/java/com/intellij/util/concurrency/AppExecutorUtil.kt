// Stand-in for the IDE platform's AppExecutorUtil (host code, not served): one shared pool and one
// scheduler.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AppExecutorUtil {
  private val service: ExecutorService = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
  private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }

  @JvmStatic
  fun getAppScheduledExecutorService(): ScheduledExecutorService = scheduler

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = service
}
