/*
 * Writes a small key=value status file into the IDE's log directory once a minute, on a daemon
 * thread, so the host's last-alive time, process id and links can be read from outside. Each write
 * takes the join link from UnattendedModeManagerImpl and the HTTP and launcher links from G, and
 * leaves out any that are not set yet.
 */
package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rdserver.P.G
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Keeps the unattended host's status (when it was last alive, its process and its links) in the log directory, renewed each minute. */
object UnattendedHostRecentTrackingHelper {
  /**
   * A daemon thread, so the scheduler doesn't keep the JVM alive.
   */
  private val renewal = Executors.newSingleThreadScheduledExecutor { Thread(it, "unattended host status").apply { isDaemon = true } }
  private val LOG = Logger.getInstance(UnattendedHostRecentTrackingHelper::class.java)

  @JvmStatic
  fun startCommonStatusRenewal() {
    // The task runs at once and then every minute; the catch matters because an exception escaping
    // a periodic task cancels all later runs.
    renewal.scheduleAtFixedRate({
      try {
        writeStatus()
      }
      catch (e: Exception) {
        LOG.warn("Could not write unattended host status", e)
      }
    }, 0, 1, TimeUnit.MINUTES)
  }

  private fun writeStatus() {
    val links = G.t().links
    val status = listOfNotNull("time=${System.currentTimeMillis()}", "pid=${ProcessHandle.current().pid()}",
                               UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()?.let { "joinLink=$it" },
                               links?.let { "httpLink=${it.first}" }, links?.let { "gatewayLink=${it.second}" })
    val file = Path.of(PathManager.getLogPath(), "unattended-host.status")
    Files.createDirectories(file.parent)
    // The whole file is rewritten each time, one key per line, ending in a newline.
    Files.writeString(file, status.joinToString("\n", postfix = "\n"))
  }
}
