/*
 * Sends session requests from the client to a server whose address comes from the config. Each
 * operation builds a request object from the server URI and a body, then passes it either to
 * sendRequest, which turns a 404 into EndpointNotFoundException, or straight to execute. connect
 * and disconnect carry the token from a TokenConfig and, on IOException, send one fallback request
 * that has no token or identifiers; any other failure there is logged and swallowed. Log and
 * require messages come from decrypt in the companion object, which decodes stored strings on
 * first use and caches them by slot.
 */
package com.intellij.cwm.transport.client

import com.intellij.cwm.transport.client.requests.ClientRequest
import com.intellij.cwm.transport.client.requests.CloseSessionsRequest
import com.intellij.cwm.transport.client.requests.ConnectRequest
import com.intellij.cwm.transport.client.requests.DisconnectRequest
import com.intellij.cwm.transport.client.requests.FallbackConnectRequest
import com.intellij.cwm.transport.client.requests.FallbackDisconnectRequest
import com.intellij.cwm.transport.client.requests.LookupRequest
import com.intellij.cwm.transport.client.requests.OneTimeTokenRequest
import com.intellij.cwm.transport.client.requests.QueryRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.CloseSessionsBody
import com.jetbrains.codeWithMe.model.ConnectBody
import com.jetbrains.codeWithMe.model.DisconnectBody
import com.jetbrains.codeWithMe.model.FallbackConnectBody
import com.jetbrains.codeWithMe.model.FallbackDisconnectBody
import com.jetbrains.codeWithMe.model.Identifier
import com.jetbrains.codeWithMe.model.LookupBody
import com.jetbrains.codeWithMe.model.LookupResponse
import com.jetbrains.codeWithMe.model.OneTimeTokenResponse
import com.jetbrains.codeWithMe.model.QueryBody
import com.jetbrains.codeWithMe.model.QueryResponse
import com.jetbrains.codeWithMe.model.Transport

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI

class ClientRequestSender(private val config: ClientConfig) : BaseRequestSender(config), ClientSessionApi {
  /**
   * A new URI is parsed from config.serverUrl() on every call, so a malformed URL throws
   * URISyntaxException from whichever operation called it.
   */
  override fun serverUri(): URI {
    return URI(config.serverUrl())
  }

  override fun connect(
    transport: Transport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // This check runs before the try block, so a wrong config type throws IllegalArgumentException
    // to the caller instead of being logged by the Throwable handler; it also smart-casts config
    // so tokenPlacement() and token() can be called.
    require(config is TokenConfig) { decrypt(-1780454880 + 12355, -1780454880 + 29911, 138077123181488L.toInt()) }
    try {
      val url = serverUri()
      val tokenPlacement = config.tokenPlacement()
      val token = config.token()
      // Absent moniker or subject stays null in the body rather than becoming an Identifier.
      val connectedClientMonikerId = if (connectedClientMoniker != null) Identifier(
        connectedClientMoniker
      ) else null
      val connectedUserSubjectId = if (connectedUserSubject != null) Identifier(connectedUserSubject) else null
      val request = ConnectBody(
        tokenPlacement,
        token,
        transport,
        connectionClientId,
        connectedClientMonikerId,
        connectedUserSubjectId,
      )

      val clientRequest = ConnectRequest(url, request)

      sendRequest<EmptyResponse>(clientRequest)
    }
    catch (e: IOException) {
      // The fallback below is sent through execute rather than sendRequest, so a 404 is not turned
      // into EndpointNotFoundException, and any exception it throws leaves connect, because the
      // sibling Throwable handler only covers the try block.
      BaseRequestSender.logger().info(decrypt(-1780454880 + 12356, 1780454880 - 8218, 138077123181488L.toInt()), e)

      val url = serverUri()
      // The fallback body carries only the transport and client id; token, moniker and subject are
      // dropped.
      val clientRequest = FallbackConnectRequest(
        url,
        FallbackConnectBody(
          transport,
          connectionClientId,
        ),
      )

      execute<EmptyResponse>(clientRequest)
    }
    catch (e: Throwable) {
      // Every non-IOException failure of the first attempt ends here, including
      // EndpointNotFoundException from sendRequest, and connect then returns normally.
      BaseRequestSender.logger().warn(decrypt(-1780454880 + 12357, -1780454880 + 17997, 138077123181488L.toInt()), e)
    }
  }

  override fun disconnect(
    transport: Transport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // As in connect, the type check sits outside the try so its failure reaches the caller.
    require(config is TokenConfig) { decrypt(-1646501340 + 46066, -1646501340 + 46428, 93851978921935L.toInt()) }
    try {
      val url = serverUri()
      val tokenPlacement = config.tokenPlacement()
      val token = config.token()
      val disconnectedClientMonikerId = if (disconnectedClientMoniker != null) Identifier(
        disconnectedClientMoniker
      ) else null
      val disconnectedUserSubjectId = if (disconnectedUserSubject != null) Identifier(disconnectedUserSubject) else null
      val request = DisconnectBody(
        tokenPlacement,
        token,
        transport,
        connectionTimeMs,
        disconnectReason,
        connectionClientId,
        disconnectedClientMonikerId,
        disconnectedUserSubjectId
      )

      val clientRequest = DisconnectRequest(url, request)

      sendRequest<EmptyResponse>(clientRequest)
    }
    catch (e: IOException) {
      // Fallback keeps the timing, reason and client id but drops token and identifiers; its own
      // failures propagate out of disconnect.
      BaseRequestSender.logger().info(decrypt(-1646501340 + 46065, -1646501340 + 64848, 93851978921935L.toInt()), e)

      val url = serverUri()
      val clientRequest = FallbackDisconnectRequest(
        url,
        FallbackDisconnectBody(
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
        ),
      )

      execute<EmptyResponse>(clientRequest)
    }
    catch (e: Throwable) {
      // Swallows any other failure of the token request after logging it at warn level.
      BaseRequestSender.logger().warn(decrypt(-1646501340 + 46064, 1646501340 - 43598, 93851978921935L.toInt()), e)
    }
  }

  /**
   * No config check and no fallback here, so HTTP errors reach the caller, with 404 reported as
   * EndpointNotFoundException.
   */
  override fun query(request: QueryBody): QueryResponse {
    val url = serverUri()
    val client = QueryRequest(
      url,
      request,
    )

    return sendRequest<QueryResponse>(client)
  }

  override fun lookup(request: LookupBody): LookupResponse {
    val url = serverUri()
    val client = LookupRequest(
      url,
      request,
    )

    return sendRequest<LookupResponse>(client)
  }

  override fun closeSessions() {
    // Unlike connect and disconnect, failures here are not caught, so the caller sees them
    // directly.
    require(config is TokenConfig) { decrypt(1302311520 - 24352, 1302311520 - 24458, 132071546630809L.toInt()) }

    val url = serverUri()
    val tokenPlacement = config.tokenPlacement()
    val token = config.token()
    val client = CloseSessionsRequest(url, CloseSessionsBody(tokenPlacement, token))

    sendRequest<EmptyResponse>(client)
  }

  override fun claimOneTimeToken(oneTimeToken: String): OneTimeTokenResponse {
    // Requires the one-time-token config; the token sent is the argument, not anything read from
    // config.
    require(config is OneTimeTokenConfig) { decrypt(-215479080 - 37452, 215479080 + 64795, 92775373019987L.toInt()) }

    val url = serverUri()
    val client = OneTimeTokenRequest(
      url,
      oneTimeToken
    )

    // Calls execute directly, so a 404 here stays an ErrorHttpResponseException; first takes the
    // decoded response out of the pair execute returns.
    return execute<OneTimeTokenResponse>(client).first
  }

  // A 404 answer is reported as EndpointNotFoundException, other HTTP errors are rethrown as they are
  private inline fun <reified TResp> sendRequest(request: ClientRequest): TResp {
    try {
      // Being inline with a reified type lets execute see TResp at the call site to decode the
      // response.
      return execute<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw EndpointNotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  companion object {
    /**
     * Holds the masked strings built in init; decrypt reads a slot and unmasks it with the key
     * shown.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded strings with the same 17 slots, filled lazily by decrypt.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed chunks of both blocks; each block is masked with its own key
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var source = ""
      var length = source.length
      var chunkLength = 13
      var index = -1
      var key = 14
      var lastBlock = false
      val mask = intArrayOf(98, 38, 21, 38, 86, 36, 85)
      while (true) {
        index++
        val chars = source.substring(index, index + chunkLength).toCharArray()
        var pos = 0
        do {
          // Each char is XORed with key XOR mask[pos % 7], so the seven-entry mask repeats along
          // the chunk; the first block uses key 14 and the second key 86.
          chars[pos] = (chars[pos].code xor (key xor mask[pos % 7])).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < length) {
          // After the first chunk, whose length is fixed, the char just past each chunk gives the
          // length of the next one.
          chunkLength = source[index].code
          continue
        }
        if (lastBlock) {
          break
        }
        source = ""
        length = source.length
        chunkLength = '6'.code
        index = -1
        key = 86
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    /**
     * Indexed by the low byte of a string's first char, so its 256 entries cover every possible
     * index.
     */
    private val keyShifts: IntArray = intArrayOf(
      175, 77, 84, 59, 167, 222, 131, 209, 7, 227, 
      29, 228, 242, 160, 251, 250, 33, 17, 147, 146, 
      158, 50, 80, 2, 42, 226, 27, 110, 0, 100, 
      215, 165, 133, 88, 166, 128, 145, 138, 217, 69, 
      8, 92, 38, 205, 232, 157, 94, 129, 253, 11, 
      124, 193, 247, 224, 24, 75, 106, 54, 116, 177, 
      132, 45, 109, 139, 204, 180, 172, 192, 10, 223, 
      40, 26, 213, 163, 121, 248, 149, 89, 212, 74, 
      162, 103, 55, 76, 216, 178, 168, 255, 211, 120, 
      90, 186, 43, 91, 64, 141, 72, 238, 207, 225, 
      113, 71, 195, 150, 136, 99, 4, 56, 31, 240, 
      188, 66, 122, 183, 44, 108, 151, 61, 243, 46, 
      164, 134, 104, 57, 79, 67, 156, 28, 169, 12, 
      9, 197, 179, 5, 237, 142, 83, 14, 231, 73, 
      87, 63, 161, 236, 107, 117, 3, 148, 221, 182, 
      39, 229, 244, 119, 219, 78, 34, 93, 235, 15, 
      96, 246, 181, 86, 174, 82, 189, 126, 115, 112, 
      68, 190, 65, 239, 206, 171, 208, 220, 210, 32, 
      173, 200, 196, 70, 130, 234, 19, 52, 85, 105, 
      6, 233, 60, 194, 249, 153, 170, 13, 140, 48, 
      1, 245, 36, 114, 49, 191, 202, 102, 97, 47, 
      22, 252, 95, 254, 41, 199, 184, 218, 125, 152, 
      25, 16, 143, 123, 198, 230, 21, 23, 58, 203, 
      118, 101, 201, 127, 214, 18, 62, 144, 98, 137, 
      187, 154, 37, 51, 135, 241, 81, 159, 176, 185, 
      35, 20, 53, 111, 30, 155
    )

    // Decodes the string in the slot picked by id and salt once and caches it
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // The slot must fall in 0..16, the size of both arrays, or the lookup throws.
      val slot = (id xor salt xor 0x61d0) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = keyShifts[chars[0].code and 0xff]
        // seed XOR salt supplies two key bytes: the low byte for even positions and the next byte
        // for odd ones.
        val mixed = seed xor salt
        // Each key byte is reduced by the shift and wrapped into 0..255; for example a low byte of
        // 10 with a shift of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key rotates right by 3 bits within a byte and is XORed with the char just
            // decoded, so each output depends on every earlier one at the same parity; rotating 8
            // gives 1 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same arguments return the same String
        // without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
