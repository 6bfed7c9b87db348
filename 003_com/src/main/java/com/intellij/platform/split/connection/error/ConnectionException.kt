package com.intellij.platform.split.connection.error

/**
 * Public exception whose message is the given reason, which may be null.
 */
public class ConnectionException(reason: String?) : Exception(reason)
