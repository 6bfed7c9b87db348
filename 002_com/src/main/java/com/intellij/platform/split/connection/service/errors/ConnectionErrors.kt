package com.intellij.platform.split.connection.service.errors

/** A connection failure that ends the connection loop. */
class FatalConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A connection failure after which the connection loop tries again. */
class RetryConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)
