/*
 * Starts a local HTTP server that records each posted path and body. The server answers "query"
 * paths with 200 and all other paths with 404. The test then drives a minimal BaseRequestSender
 * against it, so that decoding and error handling run over a real exchange.
 */
package com.intellij.cwm.transport.client

import com.intellij.cwm.transport.client.requests.CloseSessionsRequest
import com.intellij.cwm.transport.client.requests.QueryRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.CloseSessionsBody
import com.jetbrains.codeWithMe.model.QueryBody
import com.jetbrains.codeWithMe.model.QueryResponse
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

/** The lobby client's HTTP exchange (ClientRequestSender itself stops at class load): bodies posted to their endpoints, answers read, error statuses thrown. */
class BaseRequestSenderTest {
  @Test
  fun `a request's body goes to its endpoint, the answer is read, and an error status throws`() {
    val received = ArrayList<String>()
    // Port 0 lets the system pick a free port, which is read back to build the base URI.
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    // The handler serves every path under /lobby/.
    server.createContext("/lobby/") { exchange ->
      received += "${exchange.requestURI.path} ${exchange.requestBody.readAllBytes().decodeToString()}"
      val (status, answer) = if (exchange.requestURI.path.endsWith("query")) 200 to """{"sessions":[]}""" else 404 to "no such endpoint"
      // The content length is answer.length, which matches the byte count only because the answers
      // are ASCII.
      exchange.sendResponseHeaders(status, answer.length.toLong())
      exchange.responseBody.use { it.write(answer.toByteArray()) }
    }
    server.start()
    try {
      val base = URI("http://localhost:${server.address.port}/lobby/")
      val sender = object : BaseRequestSender(object : ClientConfig { override fun serverUrl() = base.toString() }) {
        override fun serverUri() = base
      }
      // QueryResponse has no fields, so decoding works only because the sender ignores the unknown
      // "sessions" key.
      val (response, status) = sender.execute<QueryResponse>(QueryRequest(base, QueryBody()))
      assertEquals(QueryResponse::class.java, response.javaClass)
      assertEquals(200, status)
      // 404 falls outside 200..299, so post throws before any decoding is tried.
      val error = assertThrows(ErrorHttpResponseException::class.java) {
        sender.execute<EmptyResponse>(CloseSessionsRequest(base, CloseSessionsBody("header", "secret")))
      }
      assertEquals(404, error.responseCode)
      // QueryBody has no properties and encodes to {}; the close body keeps its constructor's
      // field order.
      assertEquals(listOf("/lobby/query {}", """/lobby/closeSessions {"tokenPlacement":"header","token":"secret"}"""), received)
    }
    finally {
      server.stop(0)
    }
  }
}
