package com.intellij.platform.split.connection.t.I

/** A connection attempt that failed in a way a later attempt to the same address may not: retried only if the address changed. */
class I(message: String?, cause: Throwable? = null) : Exception(message, cause)
