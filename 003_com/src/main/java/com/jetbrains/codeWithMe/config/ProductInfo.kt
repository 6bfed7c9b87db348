/*
 * Holds product metadata read with kotlinx.serialization: code and version, client and JRE paths
 * and artifacts, extra artifacts, plugin repository options and plugins.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be left out of the input. clientUrl and jreUrl are still
 * serialized, but their ERROR-level deprecation makes any Kotlin reference to them fail to
 * compile.
 */
@Serializable
data class ProductInfo(
  val productCode: String,
  val version: String,
  val launcherArtifact: Artifact? = null,
  val clientArtifact: Artifact? = null,
  val clientPath: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val jreName: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val jreBuild: JreBuild? = null,
  val extraArtifacts: List<Artifact>,
  val jreArtifact: Artifact? = null,
  val pluginRepository: Options? = null,
  val plugins: Set<FeatureInfo>,
  val deprecatedClientId: String? = null,
  val deprecatedJreId: String? = null,
  val pluginArtifact: Artifact? = null,
)
