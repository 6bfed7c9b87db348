/*
 * Opens one remote-development connection inside an OpenTelemetry span and hands the result to a
 * ConnectionHost. The runner is bounded by a retry timeout. A timeout is logged as a warning, and
 * every exit path ends the span. The span names and log texts come from companion tables: the init
 * block fills them once, and decodeString decodes each entry on first use and caches it.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.P.I.I.P
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.core.ConnectionLogs
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime

import io.opentelemetry.api.trace.StatusCode

import java.util.concurrent.CancellationException

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

private class ConnectionTracingLambda(
  private val lifetime: Lifetime,
  private val type: TransportType,
  private val connectionName: String,
  private val connectionHost: ConnectionHost,
  private val retryOnFailure: Boolean,
  private val connector: P,
) : suspend (CoroutineScope) -> Unit {

  /**
   * Emits a short marker span, then runs the connector under a second span made current, so spans
   * started by the runner nest under it.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    val tracer = TelemetryManager.getTracer (RDCT)
    val spanName = decodeString(-1690671930 - 24033, 1690671930 + 19677, STRING_SALT.toInt())
    spanName.let {
      // Empty span emitted right before the traced one
      tracer.spanBuilder(spanName + decodeString(-1690671930 - 24034, -1690671930 - 19034, STRING_SALT.toInt())).startSpan().end()
      val span = tracer.spanBuilder(spanName).startSpan()
      try {
        span.makeCurrent().use {
          // The runner gets a lifetime nested in the outer one, so ending the outer lifetime also
          // ends whatever the runner attaches to it.
          val nestedLifetime = lifetime.createNested()
          val retryTimeout: Duration = com.intellij.platform.split.connection.t.t.j.t.T().t()
          // The result is null when the runner does not finish within retryTimeout;
          // withTimeoutOrNull absorbs its own timeout, so that case never reaches the catch
          // blocks.
          val connection = withTimeoutOrNull(retryTimeout) {
            ConnectionRunner(connector, nestedLifetime).run()
          }
          // On timeout only a warning naming the transport type and connection name is written;
          // nothing is retried here.
          if (connection == null) {
            ConnectionLogs.logger().warn(
              decodeString(-1690671930 - 24037, 1690671930 + 23356, STRING_SALT.toInt()) + type +
              decodeString(-1690671930 - 24038, -1690671930 - -1805, STRING_SALT.toInt()) + connectionName +
              decodeString(-1690671930 - 24035, -1690671930 - 19475, STRING_SALT.toInt()))
          }
          else {
            // The host receives the outer lifetime, not the nested one, together with the retry
            // flag.
            connectionHost.handleConnection(lifetime, connection, EdtScheduler, retryOnFailure)
          }
        }
      }
      catch (e: CancellationException) {
        // Cancellation ends the span without an error status and is rethrown so coroutine
        // cancellation still propagates.
        span.end()
        throw e
      }
      catch (e: Throwable) {
        // Any other failure marks the span as ERROR before ending it and rethrowing.
        span.setStatus(StatusCode.ERROR)
        span.end()
        throw e
      }
      span.end()
    }
  }

  companion object {
    /**
     * Only its low 32 bits matter, because every use goes through toInt().
     */
    private const val STRING_SALT = 11881570214612L

    /**
     * Cycled per character position, so position 8 uses entry 1 (91).
     */
    private val MASK_TABLE = intArrayOf(115, 91, 32, 103, 123, 56, 43)

    private val KEY_TABLE = intArrayOf(
      201, 150, 19, 81, 42, 121, 132, 32, 98, 26,
      118, 94, 219, 161, 39, 146, 108, 110, 56, 2,
      138, 245, 140, 54, 126, 133, 79, 38, 178, 199,
      18, 97, 247, 195, 3, 53, 109, 29, 180, 237,
      72, 61, 21, 182, 89, 166, 84, 202, 130, 52,
      179, 204, 218, 165, 22, 59, 100, 86, 164, 74,
      241, 229, 83, 134, 88, 41, 75, 149, 210, 215,
      4, 36, 131, 250, 78, 168, 30, 231, 255, 246,
      20, 57, 24, 188, 77, 187, 63, 173, 222, 142,
      40, 102, 203, 12, 206, 64, 152, 106, 33, 141,
      8, 112, 175, 70, 196, 233, 191, 99, 225, 205,
      71, 80, 58, 160, 163, 67, 159, 171, 162, 143,
      51, 27, 114, 9, 157, 181, 6, 153, 212, 189,
      207, 93, 213, 253, 235, 224, 226, 44, 37, 96,
      91, 85, 107, 122, 227, 190, 105, 82, 48, 101,
      127, 154, 92, 200, 223, 240, 103, 155, 137, 43,
      25, 1, 209, 49, 95, 45, 176, 172, 76, 217,
      216, 147, 125, 144, 193, 184, 46, 236, 251, 232,
      158, 119, 183, 68, 47, 23, 120, 214, 177, 238,
      113, 220, 249, 10, 124, 186, 5, 156, 31, 34,
      228, 194, 13, 115, 145, 170, 221, 254, 211, 50,
      192, 139, 0, 117, 208, 116, 28, 73, 239, 65,
      128, 17, 66, 90, 248, 111, 197, 148, 169, 136,
      87, 234, 35, 243, 60, 14, 55, 15, 244, 185,
      198, 11, 135, 69, 174, 129, 104, 62, 242, 230,
      167, 16, 7, 252, 123, 151,
    )

    /**
     * decodedStrings is a parallel cache with the same eight slots.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(8)

    private val decodedStrings: Array<String?> = arrayOfNulls(8)

    init {
      // The second call starts at the count returned by the first, so the two batches fill
      // consecutive slots without overlap.
      val count = unpackStrings("", 33, 55, 0)
      unpackStrings("", 20, 85, count)
    }

    // Splits a packed literal into length-prefixed chunks and unmasks each chunk into the encoded table
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
      // After each chunk, the next character gives the following chunk's length; the loop returns
      // the next free slot once the input is used up.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor MASK_TABLE[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
        offset++
      }
    }

    // Decodes an entry of the encoded table once and caches the result
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined value are kept as the slot number.
      val slot = (index xor salt xor 0xffffa431.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val key = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The result is wrapped back into 0..255: for example, 10 - 200 = -190, and -190 + 256 =
        // 66.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits (1 becomes 32), then mixes in the
            // just-decoded character, so each key depends on the characters decoded before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same slot skip decoding and return this cached string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
