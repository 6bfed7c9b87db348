// Stand-in for the native QUIC binding's generated structures (host code, not served): the
// addresses of a received datagram and of one to send, laid out as quiche's C API has them.
@file:Suppress("ClassName", "PropertyName")

package com.jetbrains.quiche.stubs

import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("from", "from_len", "to", "to_len")
class quiche_recv_info(@JvmField var from: Pointer?, @JvmField var from_len: Int,
                       @JvmField var to: Pointer?, @JvmField var to_len: Int) : Structure()

/** Filled by quiche with the addresses and time of a datagram to send. */
class quiche_send_info(memory: Memory) : Structure(memory) {
  @JvmField var from = ByteArray(128)
  @JvmField var from_len = 0
  @JvmField var to = ByteArray(128)
  @JvmField var to_len = 0
  @JvmField var at = ByteArray(16)

  override fun getFieldOrder(): List<String> = listOf("from", "from_len", "to", "to_len", "at")
}
