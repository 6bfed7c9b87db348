package com.jetbrains.codeWithMe.model

import com.intellij.platform.split.connection.TransportType
import kotlinx.serialization.Serializable

/** The kind of transport a connection to the lobby went over. */
typealias Transport = TransportType

/** A client's bus moniker or a user's subject, as the lobby knows them. */
@Serializable
data class Identifier(val value: String)

@Serializable
data class ConnectBody(val tokenPlacement: String, val token: String, val transport: Transport, val connectionClientId: String,
                       val connectedClientMoniker: Identifier?, val connectedUserSubject: Identifier?)

@Serializable
data class DisconnectBody(val tokenPlacement: String, val token: String, val transport: Transport, val connectionTimeMs: Long,
                          val disconnectReason: String, val connectionClientId: String,
                          val disconnectedClientMoniker: Identifier?, val disconnectedUserSubject: Identifier?)

/** A connection told to a lobby server that has no token endpoint. */
@Serializable
data class FallbackConnectBody(val transport: Transport, val connectionClientId: String)

/** A disconnection told to a lobby server that has no token endpoint. */
@Serializable
data class FallbackDisconnectBody(val transport: Transport, val connectionTimeMs: Long, val disconnectReason: String, val connectionClientId: String)

@Serializable
data class CloseSessionsBody(val tokenPlacement: String, val token: String)

/** The lobby's query, lookup and one-time-token exchanges; the checkout reads none of their fields. */
@Serializable
class QueryBody

@Serializable
class QueryResponse

@Serializable
class LookupBody

@Serializable
class LookupResponse

@Serializable
class OneTimeTokenResponse
