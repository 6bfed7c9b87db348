/*
 * Describes one connection as a serializable value, where only the name is required.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Each nullable field has a default, so decoding input that lacks that field gives null.
 */
@Serializable
data class ConnectionInfo2(val name: String,
                           val token: String? = null,
                           val serverUrl: String? = null,
                           val userName: String? = null,
                           val projectName: String? = null,
                           val hostId: String? = null)
