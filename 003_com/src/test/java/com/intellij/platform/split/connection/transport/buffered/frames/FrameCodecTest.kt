/*
 * Writes one frame of each kind with toBuffer, reads it back with FrameCodec.fromBuffer and casts
 * the result to the written type. A frame decoded as the wrong kind therefore fails with a
 * ClassCastException before any field is compared.
 */
package com.intellij.platform.split.connection.transport.buffered.frames

import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FrameCodecTest {
  @Test
  fun `each kind of frame reads back as it was written, and an unknown kind is refused`() {
    val data = FrameCodec.fromBuffer(DataFrame(7, 3, byteArrayOf(1, 2, 3)).toBuffer()) as DataFrame
    // The three values are the id, the confirmed id and the payload size, which is 3 for the three
    // bytes written.
    assertEquals(listOf(7, 3, 3), listOf(data.id(), data.confirmedId(), data.size()))
    assertArrayEquals(byteArrayOf(1, 2, 3), data.payload())
    assertEquals(5, (FrameCodec.fromBuffer(AckFrame(5).toBuffer()) as AckFrame).confirmedId())
    assertEquals(9, (FrameCodec.fromBuffer(ResendFrame.create(9).toBuffer()) as ResendFrame).confirmedId())
    assertTrue((FrameCodec.fromBuffer(TransportFrame(true).toBuffer()) as TransportFrame).isAvailable())
    assertEquals(2, (FrameCodec.fromBuffer(EmptyFrame.create(2).toBuffer()) as EmptyFrame).channel())
    // A one-byte buffer holding 99 must be refused as an unknown kind with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) { FrameCodec.fromBuffer(ByteBuffer.wrap(byteArrayOf(99))) }
  }
}
