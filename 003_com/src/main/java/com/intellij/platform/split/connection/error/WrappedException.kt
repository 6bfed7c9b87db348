package com.intellij.platform.split.connection.error

/**
 * Exception carrying a message plus an optional inner cause, none by default.
 */
public class WrappedException public constructor(
  message: String?,
  innerException: Throwable? = null
) : Exception(message, innerException)
