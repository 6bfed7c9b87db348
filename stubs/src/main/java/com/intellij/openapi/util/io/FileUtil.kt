// Stand-in for the IDE platform's file helpers (host code, not served).
package com.intellij.openapi.util.io

import java.io.File
import java.nio.file.Files

object FileUtil {
  @JvmStatic
  fun createTempFile(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    File.createTempFile(prefix.padEnd(3, '_'), suffix).also { if (deleteOnExit) it.deleteOnExit() }

  @JvmStatic
  fun createTempDirectory(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    Files.createTempDirectory(prefix.padEnd(3, '_') + (suffix ?: "")).toFile().also { if (deleteOnExit) it.deleteOnExit() }

  /** [name] with each character that a file name cannot hold replaced by '_'. */
  @JvmStatic
  fun sanitizeFileName(name: String): String = name.map { if (it.isLetterOrDigit() || it in "._- ") it else '_' }.joinToString("")

  /** Deletes [file], a directory with all it holds; true when it is gone. */
  @JvmStatic
  fun delete(file: File): Boolean = file.deleteRecursively() || !file.exists()
}
