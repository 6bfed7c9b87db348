/*
 * Describes a product as a kotlinx.serialization record: its name, version, client and JRE
 * locations, capability set, and optional artifacts, source URL and checksum.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Kotlin code that reads clientUrl or jreUrl fails to compile because their deprecation level is
 * ERROR. Input may omit artifacts, sourceUrl and checksum, which default to null, but must include
 * clientUrl.
 */
@Serializable
data class ProductInfo2(val name: String,
                        val version: String,
                        @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
                        val clientUrl: String,
                        val clientId: String?,
                        @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
                        val jreUrl: String?,
                        val features: Set<Capability>,
                        val artifacts: List<ArtifactInfo>? = null,
                        val sourceUrl: String? = null,
                        val checksum: String? = null)
