// Stand-in for the rd platform's log-transfer helpers (host code, not served).
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Path

class LogTransmissionException(message: String) : Exception(message)

/** Deletes this temporary file or directory with what it holds. */
fun Path.deleteTempDirectory() {
  toFile().deleteRecursively()
}
