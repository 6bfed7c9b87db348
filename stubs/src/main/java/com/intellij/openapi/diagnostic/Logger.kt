// Stand-in for the IDE platform's Logger (host code, not served): a named logger over
// java.util.logging. Debug is FINE and trace is FINER; the usual logging configuration sets levels.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger private constructor(name: String) {
  private val log = java.util.logging.Logger.getLogger(name)

  val isDebugEnabled: Boolean get() = log.isLoggable(Level.FINE)
  val isTraceEnabled: Boolean get() = log.isLoggable(Level.FINER)

  @JvmName("debugEnabled")
  fun isDebugEnabled(): Boolean = isDebugEnabled

  fun trace(message: String?) = log.log(Level.FINER, message)
  fun trace(t: Throwable) = log.log(Level.FINER, t.message, t)
  fun debug(message: String?) = log.log(Level.FINE, message)
  fun debug(message: String?, t: Throwable?) = log.log(Level.FINE, message, t)
  fun debug(t: Throwable) = log.log(Level.FINE, t.message, t)
  fun info(message: String?) = log.log(Level.INFO, message)
  fun info(message: String?, t: Throwable?) = log.log(Level.INFO, message, t)
  fun warn(message: String?) = log.log(Level.WARNING, message)
  fun warn(message: String?, t: Throwable?) = log.log(Level.WARNING, message, t)
  fun warn(t: Throwable) = log.log(Level.WARNING, t.message, t)
  fun error(message: String?) = log.log(Level.SEVERE, message)
  fun error(message: String?, t: Throwable?) = log.log(Level.SEVERE, message, t)
  fun error(t: Throwable) = log.log(Level.SEVERE, t.message, t)

  /** Logs [message] as an error when [condition] does not hold; returns the condition. */
  fun assertTrue(condition: Boolean, message: String?): Boolean = condition.also { if (!it) error(message) }

  companion object {
    @JvmStatic
    fun getInstance(aClass: Class<*>): Logger = Logger("#" + aClass.name)

    @JvmStatic
    fun getInstance(category: String): Logger = Logger(category)
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.debug(lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage())
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

/** The value, or null after logging the failure as an error. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()
