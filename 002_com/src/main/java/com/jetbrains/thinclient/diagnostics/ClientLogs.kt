/*
 * Packs the client's log directory into a zip in the temporary directory. collectLogsFromClient
 * runs the file work on the IO dispatcher and writes each regular file under the log directory, in
 * sorted path order, as an entry named relative to that directory.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile
import kotlin.io.path.relativeTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val LOG: Logger = Logger.getInstance("#com.jetbrains.thinclient.diagnostics")

/**
 * Zips the client's log directory into a new file in the temporary directory and returns it; null when the client's logs are
 * not asked for.
 */
suspend fun collectLogsFromClient(project: Project?, collectClientLogs: Boolean): File? {
  if (!collectClientLogs) return null
  return withContext(Dispatchers.IO) {
    val logDir = PathManager.getLogDir()
    val stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
    // createTempFile adds a unique part after the stamped prefix, so two calls within one second
    // still get separate files.
    val zip = Files.createTempFile("client-logs-$stamp-", ".zip")
    // use closes the stream even when a copy fails; with no log directory the zip holds no
    // entries.
    ZipOutputStream(Files.newOutputStream(zip)).use { out ->
      if (Files.isDirectory(logDir)) {
        Files.walk(logDir).use { paths ->
          for (path in paths.filter { it.isRegularFile() }.sorted().toList()) {
            out.putNextEntry(ZipEntry(path.relativeTo(logDir).joinToString("/")))
            Files.copy(path, out)
            out.closeEntry()
          }
        }
      }
    }
    LOG.info("Client logs of ${project?.getName() ?: "no project"} collected in $zip")
    zip.toFile()
  }
}

/**
 * Joins the path's name elements with '/', so a relative sub\x.log on Windows becomes sub/x.log,
 * the form zip entries use.
 */
private fun Path.joinToString(separator: String): String = (0 until nameCount).joinToString(separator) { getName(it).toString() }
