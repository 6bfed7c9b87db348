package com.intellij.cwm.transport.client

import com.jetbrains.codeWithMe.model.LookupBody
import com.jetbrains.codeWithMe.model.LookupResponse
import com.jetbrains.codeWithMe.model.OneTimeTokenResponse
import com.jetbrains.codeWithMe.model.QueryBody
import com.jetbrains.codeWithMe.model.QueryResponse
import com.jetbrains.codeWithMe.model.Transport
import java.io.IOException
import kotlinx.serialization.Serializable

/** What a client asks the lobby server about its sessions. */
interface ClientSessionApi {
  fun connect(transport: Transport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(transport: Transport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun query(request: QueryBody): QueryResponse

  fun lookup(request: LookupBody): LookupResponse

  fun closeSessions()

  fun claimOneTimeToken(oneTimeToken: String): OneTimeTokenResponse
}

/** The answer of a request that returns nothing. */
@Serializable
object EmptyResponse

/** The lobby server has no such endpoint (it answered 404): an older server, which the fallback requests suit. */
class EndpointNotFoundException(message: String, cause: Throwable) : IOException(message, cause)
