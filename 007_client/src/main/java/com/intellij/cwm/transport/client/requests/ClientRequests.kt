/*
 * Each request class fixes its endpoint name and encodes its body type to JSON with the default
 * Json; BaseRequestSender then posts that text to the endpoint. The fallback requests carry no
 * token fields.
 */
package com.intellij.cwm.transport.client.requests

import com.jetbrains.codeWithMe.model.CloseSessionsBody
import com.jetbrains.codeWithMe.model.ConnectBody
import com.jetbrains.codeWithMe.model.DisconnectBody
import com.jetbrains.codeWithMe.model.FallbackConnectBody
import com.jetbrains.codeWithMe.model.FallbackDisconnectBody
import com.jetbrains.codeWithMe.model.LookupBody
import com.jetbrains.codeWithMe.model.QueryBody
import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A request to the lobby server: a JSON [body] posted to the endpoint [endpointName] under the
 * server's address (each request is named after its endpoint).
 */
abstract class ClientRequest(serverUri: URI, endpointName: String, val body: String) {
  val endpoint: URI = serverUri.resolve(endpointName)
}

class ConnectRequest(uri: URI, body: ConnectBody) : ClientRequest(uri, "connect", Json.encodeToString(body))

class FallbackConnectRequest(uri: URI, body: FallbackConnectBody) : ClientRequest(uri, "fallbackConnect", Json.encodeToString(body))

class DisconnectRequest(uri: URI, body: DisconnectBody) : ClientRequest(uri, "disconnect", Json.encodeToString(body))

class FallbackDisconnectRequest(uri: URI, body: FallbackDisconnectBody) : ClientRequest(uri, "fallbackDisconnect", Json.encodeToString(body))

class QueryRequest(uri: URI, body: QueryBody) : ClientRequest(uri, "query", Json.encodeToString(body))

class LookupRequest(uri: URI, body: LookupBody) : ClientRequest(uri, "lookup", Json.encodeToString(body))

class CloseSessionsRequest(uri: URI, body: CloseSessionsBody) : ClientRequest(uri, "closeSessions", Json.encodeToString(body))

/**
 * This body is built by hand as the single field {"oneTimeToken": "<token>"}.
 */
class OneTimeTokenRequest(uri: URI, oneTimeToken: String) :
  ClientRequest(uri, "oneTimeToken", buildJsonObject { put("oneTimeToken", oneTimeToken) }.toString())
