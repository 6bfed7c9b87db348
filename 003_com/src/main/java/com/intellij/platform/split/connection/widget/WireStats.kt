/*
 * Keeps the application's wire traffic meters in one service and turns them into a status text of
 * summed incoming and outgoing rates.
 */
package com.intellij.platform.split.connection.widget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.metrics.TrafficMeter
import java.util.concurrent.CopyOnWriteArrayList

/** The traffic meters of the application's wires. */
class WireStatsRegistryService {
  val registeredWires: List<TrafficMeter> = CopyOnWriteArrayList()

  companion object {
    @JvmStatic
    fun getInstance(): WireStatsRegistryService =
      ApplicationManager.getApplication().getService(WireStatsRegistryService::class.java) ?: error("WireStatsRegistryService is not registered")
  }
}

object WireStatsPresentationUtil {
  /** The wires' traffic since the last call, in and out, per second. */
  fun getWireStatsPresentableText(wires: List<TrafficMeter>): String {
    // Rates are recomputed before they are read, so each call reports the period since the
    // previous one.
    wires.forEach { it.updateRates() }
    return "in ${formatRate(wires.sumOf { it.inRate })}, out ${formatRate(wires.sumOf { it.outRate })}"
  }

  /**
   * 1536 gives "1.5 KB/s", 1048576 gives "1.0 MB/s", 900 gives "900 B/s"; the decimal separator
   * follows the default locale.
   */
  private fun formatRate(bytesPerSecond: Long): String = when {
    bytesPerSecond >= 1024 * 1024 -> "%.1f MB/s".format(bytesPerSecond / 1024.0 / 1024.0)
    bytesPerSecond >= 1024 -> "%.1f KB/s".format(bytesPerSecond / 1024.0)
    else -> "$bytesPerSecond B/s"
  }
}
