/*
 * Reaches the native quiche QUIC library through JNA and builds the values its C calls take.
 * Quiche declares the C functions and loads the library lazily. QuicheConfig holds a native config
 * on which limits and ALPN names are set before connecting. QuicheCommon turns negative results
 * into named IOExceptions and converts C booleans and sizes. QuicheSockAddr lays an
 * InetSocketAddress out as native sockaddr memory for quiche_connect.
 */
package com.intellij.platform.split.connection.network.quic

import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Library
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration

/** The calls into the native quiche library (its C API) that the QUIC transport makes. */
@Suppress("FunctionName")
interface Quiche : Library {
  fun quiche_config_new(version: Int): Pointer
  fun quiche_config_set_application_protos(config: Pointer, protos: ByteArray, length: NativeSize): Int
  fun quiche_config_set_max_idle_timeout(config: Pointer, millis: Long)
  fun quiche_config_set_initial_max_data(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_local(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_remote(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_streams_bidi(config: Pointer, count: Long)
  fun quiche_config_verify_peer(config: Pointer, verify: Byte)

  /**
   * Starts a client connection from [config], the local and peer addresses as native sockaddr
   * memory with their lengths, and a source connection ID of [scidLength] bytes; the handle it
   * returns is what the quiche_conn_ calls take.
   */
  fun quiche_connect(serverName: String, scid: ByteArray, scidLength: NativeSize, local: Pointer, localLength: NativeSize,
                     peer: Pointer, peerLength: NativeSize, config: Pointer): PointerByReference
  /**
   * Feeds one received UDP datagram to the connection; returns the bytes processed or a negative
   * error code.
   */
  fun quiche_conn_recv(connection: PointerByReference, buffer: ByteBuffer, length: NativeSize, info: quiche_recv_info): NativeSize
  fun quiche_conn_send(connection: PointerByReference, buffer: ByteBuffer, length: NativeSize, info: quiche_send_info): NativeSize
  fun quiche_conn_on_timeout(connection: PointerByReference)
  fun quiche_conn_timeout_as_nanos(connection: PointerByReference): Long
  fun quiche_conn_timeout_as_millis(connection: PointerByReference): Long
  fun quiche_conn_is_established(connection: PointerByReference): Byte
  fun quiche_conn_is_in_early_data(connection: PointerByReference): Byte
  fun quiche_conn_is_closed(connection: PointerByReference): Byte
  fun quiche_conn_readable(connection: PointerByReference): Pointer
  /**
   * Writes the next readable stream's ID into [streamId] and returns nonzero, or zero when none
   * are left; the iterator from quiche_conn_readable is then released with
   * quiche_stream_iter_free.
   */
  fun quiche_stream_iter_next(iterator: Pointer, streamId: LongByReference): Byte
  fun quiche_stream_iter_free(iterator: Pointer)
  fun quiche_conn_stream_recv(connection: PointerByReference, streamId: Long, buffer: ByteBuffer, length: NativeSize, fin: ByteBuffer): NativeSize
  fun quiche_conn_stream_send(connection: PointerByReference, streamId: Long, buffer: ByteArray, length: NativeSize, fin: Byte): NativeSize
  fun quiche_conn_close(connection: PointerByReference, app: Byte, error: Long, reason: Pointer, reasonLength: NativeSize): Int
  fun quiche_conn_free(connection: PointerByReference)

  companion object {
    /** The native library, loaded on first use; it has to be on the library path. */
    val library: Quiche by lazy { Native.load("quiche", Quiche::class.java) }
  }
}

/** A quiche configuration with the options every transport uses. */
class QuicheConfig {
  /**
   * Reading Quiche.library here loads the native library if it is not loaded yet, and fails if it
   * is not found.
   */
  val pointer: Pointer = Quiche.library.quiche_config_new(QUIC_VERSION)

  fun setCommonSensibleOptions(idleTimeout: Duration) {
    val library = Quiche.library
    library.quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
    // 10,000,000 bytes for the whole connection, 1,000,000 bytes per bidirectional stream in each
    // direction, and up to 100 bidirectional streams opened by the peer.
    library.quiche_config_set_initial_max_data(pointer, 10_000_000)
    library.quiche_config_set_initial_max_stream_data_bidi_local(pointer, 1_000_000)
    library.quiche_config_set_initial_max_stream_data_bidi_remote(pointer, 1_000_000)
    library.quiche_config_set_initial_max_streams_bidi(pointer, 100)
  }

  /** The ALPN protocol names, each written with its length byte first. */
  fun setSupportedProtocols(protocols: Array<String>) {
    // For ["hq", "h3"] this gives 2,'h','q',2,'h','3': six bytes, each name preceded by its byte
    // length.
    val encoded = protocols.flatMap { name -> name.toByteArray().let { listOf(it.size.toByte()) + it.toList() } }.toByteArray()
    QuicheCommon.assertQuicheError("quiche_config_set_application_protos",
                                   Quiche.library.quiche_config_set_application_protos(pointer, encoded, NativeSize(encoded.size.toLong())).toLong())
  }

  private companion object {
    const val QUIC_VERSION = 1
  }
}

object QuicheCommon {
  /**
   * Ordered so that index i names error code -(i + 1): -1 is DONE, -10 is TLS_FAIL; zero, positive
   * codes and codes below -20 fall outside and read as unknown.
   */
  private val errorNames = listOf("DONE", "BUFFER_TOO_SHORT", "UNKNOWN_VERSION", "INVALID_FRAME", "INVALID_PACKET",
                                  "INVALID_STATE", "INVALID_STREAM_STATE", "INVALID_TRANSPORT_PARAM", "CRYPTO_FAIL",
                                  "TLS_FAIL", "FLOW_CONTROL", "STREAM_LIMIT", "STREAM_STOPPED", "STREAM_RESET",
                                  "FINAL_SIZE", "CONGESTION_CONTROL", "ID_LIMIT", "OUT_OF_IDENTIFIERS", "KEY_UPDATE",
                                  "CRYPTO_BUFFER_EXCEEDED")

  /** The name of a quiche error code (negative), as the C API's QUICHE_ERR_ names it. */
  fun getQuicheErrorName(code: Int): String = errorNames.getOrNull(-code - 1)?.let { "QUICHE_ERR_$it" } ?: "unknown error $code"

  /** Throws when [result] of [call] is an error code. */
  fun assertQuicheError(call: String, result: Long) {
    // Only negative results are errors; zero and positive ones pass.
    if (result < 0) throw java.io.IOException("$call failed: ${getQuicheErrorName(result.toInt())}")
  }

  /**
   * Quiche's DONE code, which ends a send or receive loop rather than signalling a failure.
   */
  val Long.isQuicheErrDone: Boolean get() = this == -1L

  fun Byte.toBoolean(): Boolean = this != 0.toByte()

  fun Boolean.toByte(): Byte = if (this) 1 else 0

  fun Int.toNativeSize(): NativeSize = NativeSize(toLong())
}

/** A socket address in the C layout (sockaddr_in or sockaddr_in6) that quiche takes. */
class QuicheSockAddr(address: InetSocketAddress) {
  /**
   * 16 bytes for sockaddr_in, 28 for sockaddr_in6.
   */
  private val length = if (address.address is Inet4Address) 16 else 28

  val quicheSockAddr: Memory = Memory(length.toLong()).apply {
    // Zeroing first leaves the fields not written below, such as IPv6 flow info and scope ID, at
    // zero.
    clear()
    val ip = address.address.address
    setShort(0, (if (ip.size == 4) AF_INET else AF_INET6).toShort())
    // Port in network byte order: 8080 (0x1F90) gives byte 2 = 0x1F and byte 3 = 0x90.
    setByte(2, (address.port shr 8).toByte())
    setByte(3, address.port.toByte())
    // The address sits at offset 4 in sockaddr_in and at 8 in sockaddr_in6, after the port and the
    // flow info.
    write(if (ip.size == 4) 4 else 8, ip, 0, ip.size)
  }

  val nativeSize: NativeSize get() = NativeSize(length.toLong())

  fun size(): Int = length

  private companion object {
    const val AF_INET = 2
    const val AF_INET6 = 10
  }
}

/**
 * Builds a new native block on each read; keep the result referenced while quiche uses its
 * pointer, since JNA frees Memory once it is collected.
 */
val InetSocketAddress.quicheSockAddr: QuicheSockAddr get() = QuicheSockAddr(this)
