/*
 * Internal exception whose message is just the parameter name given.
 */
package com.intellij.platform.split.connection.error

internal class ArgumentException(paramName: String) : Exception(paramName)
