package com.intellij.cwm.transport.client

import com.intellij.cwm.transport.client.requests.ClientRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Sends requests to the lobby server ([serverUri]) over HTTP: a request's JSON body is posted to
 * its endpoint, and the JSON answer is read as the response type. An error status throws
 * [ErrorHttpResponseException]; a failed exchange throws an IOException.
 */
abstract class BaseRequestSender(config: ClientConfig) {
  abstract fun serverUri(): URI

  /** Sends [request]; the answer read as [TResp], and the answer's HTTP status. */
  inline fun <reified TResp> execute(request: ClientRequest): Pair<TResp, Int> {
    val (status, answer) = post(request)
    return json.decodeFromString(serializer<TResp>(), answer.ifBlank { "{}" }) to status
  }

  /** Posts [request]'s body; the status and text of a successful answer. */
  fun post(request: ClientRequest): Pair<Int, String> {
    val httpRequest = HttpRequest.newBuilder(request.endpoint)
      .header("Content-Type", "application/json")
      .POST(HttpRequest.BodyPublishers.ofString(request.body))
      .build()
    val response = httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString())
    if (response.statusCode() !in 200..299) {
      throw ErrorHttpResponseException(response.statusCode(), "${httpRequest.uri()}: HTTP ${response.statusCode()} ${response.body()}")
    }
    return response.statusCode() to response.body()
  }

  companion object {
    private val LOG = logger<BaseRequestSender>()
    private val httpClient: HttpClient = HttpClient.newHttpClient()

    @PublishedApi
    internal val json: Json = Json { ignoreUnknownKeys = true }

    fun logger(): Logger = LOG
  }
}
