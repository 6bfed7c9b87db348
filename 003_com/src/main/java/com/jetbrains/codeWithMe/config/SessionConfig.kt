/*
 * A serializable session setting with required name, title, kind and source and target TLS
 * settings; the optional extras default to null, and enabled defaults to false.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

@Serializable
data class SessionConfig(
	val name: String,
	val title: String,
	val kind: ConfigKind,
	val label: String? = null,
	val tooltip: String? = null,
	val source: TlsConfig,
	val target: TlsConfig,
	val enabled: Boolean = false,
	val items: List<TlsConfig>? = null,
	val fallback: TlsConfig? = null,
	val options: Options? = null,
	val tags: Set<Capability>? = null,
	val flag: Boolean? = null,
	val alias: String? = null,
	val properties: Map<String, String>? = null,
	val note: String? = null,
	val visible: Boolean? = null
) {
	/**
	 * The serialization plugin adds serializer() to this companion, and it can also take companion
	 * extensions.
	 */
	companion object
}
