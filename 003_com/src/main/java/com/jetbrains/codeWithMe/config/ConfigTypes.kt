package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** A feature that one side of a session offers, by its id. */
@Serializable
@JvmInline
value class Capability(val id: String)

/** The kind of a session configuration, by its id. */
@Serializable
@JvmInline
value class ConfigKind(val id: String)

/** A person in a session. */
@Serializable
data class Participant(val name: String)

/** The TLS side of an endpoint: whether it is used and the certificate it must present. */
@Serializable
data class TlsConfig(val enabled: Boolean = true, val certificateFingerprint: String? = null)

/** A downloadable file: where it is and its checksum. */
@Serializable
data class Artifact(val url: String, val checksum: String? = null)

/** A named downloadable file. */
@Serializable
data class ArtifactInfo(val name: String, val url: String)

/** The build of a Java runtime. */
@Serializable
data class JreBuild(val version: String)

/** A plugin or feature by id, with its version. */
@Serializable
data class FeatureInfo(val id: String, val version: String? = null)

/** Named settings, written as a JSON object of strings. */
@Serializable(with = SettingsSerializer::class)
data class Settings(val values: Map<String, String>)

/** Named options, written as a JSON object of strings. */
@Serializable(with = OptionsSerializer::class)
data class Options(val values: Map<String, String>)

/** An event by name, written as a JSON string. */
@Serializable(with = EventSerializer::class)
data class Event(val name: String)

/** An outcome by its value, written as a JSON string. */
@Serializable(with = ResultSerializer::class)
data class Result(val value: String)
