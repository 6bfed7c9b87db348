// Stand-in for the IDE platform's log file (host code, not served): the start writes the log to
// idea.log in the log directory.
package com.intellij.openapi.diagnostic

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.SimpleFormatter

object LogFile {
  private var handler: FileHandler? = null

  @Synchronized
  fun install() {
    if (handler != null) return
    val dir = PathManager.getLogDir()
    Files.createDirectories(dir)
    handler = FileHandler(dir.resolve("idea.log").toString(), true).apply {
      formatter = SimpleFormatter()
      level = Level.INFO
    }
    java.util.logging.Logger.getLogger("").addHandler(handler)
  }
}
