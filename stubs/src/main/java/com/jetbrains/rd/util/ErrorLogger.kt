// Stand-in for the rd framework's default error logger (host code, not served).
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: Logger = Logger.getInstance("rd")
}

fun Logger.error(message: String?, throwable: Throwable?) = error(message, throwable)
