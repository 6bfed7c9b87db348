/*
 * Defines a contract requiring implementations to expose a read-only string name.
 */
package com.intellij.platform.split.connection.api

interface NamedConnection {
    val name: String
}
