/*
 * Wraps a byte channel so that writes are queued and sent to the wrapped channel in batches by a
 * dedicated daemon thread. A caller's write copies the remaining bytes into a queue and returns at
 * once, while reads and open checks go straight to the wrapped channel. The flush thread waits for
 * data, sleeps for the flush timeout so more writes can pile up, then drains the queue and sends
 * everything with one gathering write. A failure recorded by the flusher is shared through an
 * atomic reference and rethrown to later writers. When the lifetime ends, a pooled task interrupts
 * and joins the flusher.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.intellij.platform.split.connection.api.NamedConnection
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit
import tlschannel.NeedsWriteException

/**
 * The type parameter must be both a ByteChannel and a GatheringByteChannel, because the flusher
 * writes whole arrays of buffers in one call.
 */
internal class BufferedWriteChannel<out T>(private val lifetime: Lifetime, private val connectionId: String, private val channel: T, private val flushTimeout: Duration) : NamedConnection, ByteChannel
  where T : ByteChannel, T : GatheringByteChannel {
  // The queue is unbounded, so put never waits for space and write does not block on a slow
  // flusher.
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  // Holds the first error that is not ignored; a non-null value stops the flush loop and makes
  // every later write throw it.
  private val failure = AtomicReference<Throwable?>()
  override val name: String = decrypt(900713040 - 30518, 900713040 - 44173, 124024869925001L.toInt()) + connectionId

  init {
    // The flush thread starts as soon as the object is built and runs at maximum priority; as a
    // daemon it does not keep the JVM alive.
    val flushThread = thread(isDaemon = true, name = decrypt(900713040 - 30515, 900713040 - 22824, 124024869925001L.toInt()) + connectionId, priority = Thread.MAX_PRIORITY) {
      flushLoop()
    }
    // The handler is registered only if the lifetime is still alive, so a lifetime that is already
    // over gets no termination handler from here.
    lifetime.onTerminationIfAlive { terminateFlusher(flushThread) }
  }

  override fun isOpen(): Boolean = channel.isOpen

  override fun read(dst: ByteBuffer): Int = channel.read(dst)

  // Returns the number of bytes accepted into the queue, not the number already written to the
  // wrapped channel.
  override fun write(src: ByteBuffer): Int {
    val key = 100851789475439L.toInt()
    if (!isOpen() || lifetime.isNotAlive) {
      LOG.trace {
        name + decrypt(-1662360810 - 38176, -1662360810 - 30738, key) + isOpen() +
        decrypt(-1662360810 - 38177, -1662360810 - 26944, key) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }
    // A failure stored by the flusher is thrown to the caller as is, so its type matches what the
    // wrapped channel threw.
    val error = failure.get()
    if (error != null) {
      LOG.trace { name + decrypt(-1662360810 - 38178, 1662360810 + 54681, key) }
      throw error
    }
    val bytesWritten = src.remaining()
    if (bytesWritten <= 0) return 0
    // The bytes are copied because the caller may reuse src after write returns, while the flusher
    // sends them later.
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    LOG.trace {
      name + decrypt(-1662360810 - 38179, -1662360810 - 50549, key) + bytesWritten +
      decrypt(-1662360810 - 38180, -1662360810 - 50810, key)
    }
    return bytesWritten
  }

  override fun close() {
    LOG.trace { name + decrypt(1178974650 + 14672, 1178974650 + 6441, 75804993786012L.toInt()) }
    channel.close()
  }

  // Runs on the shared executor so the thread that ends the lifetime does not wait. The flusher
  // gets up to 500 ms to stop by itself, is then interrupted, and gets another 500 ms before a
  // warning is logged.
  private fun terminateFlusher(flushThread: Thread) {
    LOG.trace { name + decrypt(759550650 - 33411, 759550650 - 39150, 56542484935607L.toInt()) }
    AppExecutorUtil.getAppExecutorService().execute {
      val key = 94707259734679L.toInt()
      val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
      try {
        flushThread.join(500)
        flushThread.interrupt()
        flushThread.join(500)
        if (flushThread.isAlive) LOG.warn(name + decrypt(1064157330 - 42873, -1064157330 + 44243, key))
      }
      catch (e: Throwable) {
        errorLogger.error(decrypt(1064157330 - 42874, -1064157330 + 24073, key) + "${e::class.java.name} ${e.message}", e)
      }
    }
  }

  private fun flushLoop() {
    val key = 91229206631111L.toInt()
    LOG.debug(decrypt(193721460 - 17204, -193721460 + 29580, key) + connectionId + decrypt(193721460 - 17189, -193721460 + 17573, key))
    try {
      // The loop ends once a failure is stored or the thread is interrupted; an interrupt during
      // poll or sleep exits through the InterruptedException handler instead.
      while (failure.get() == null && !Thread.currentThread().isInterrupted) {
        LOG.trace { name + decrypt(193721460 - 17190, 193721460 - 26488, key) }
        // The one-second timeout lets the loop check its exit conditions even when no data
        // arrives; buffer is then null.
        val buffer = queue.poll(1000, TimeUnit.MILLISECONDS)
        LOG.trace { name + decrypt(193721460 - 17191, 193721460 - 28104, key) + queue.size }
        // The sleep runs even when poll timed out, so an idle flusher wakes about once per second
        // plus the flush timeout.
        Thread.sleep(flushTimeout.toLong(DurationUnit.MILLISECONDS))
        drainAndWrite(buffer)
        // Further drains run until the queue is empty, so writes added during a slow network write
        // are sent without another wait.
        while (!queue.isEmpty() && failure.get() == null) {
          drainAndWrite()
        }
      }
    }
    catch (e: InterruptedException) {
      LOG.debug { name + decrypt(193721460 - 17192, -193721460 + 6997, key) }
    }
    catch (e: Throwable) {
      LOG.error(name + decrypt(193721460 - 17193, -193721460 - 1876, key) + e.message, e)
    }
    LOG.debug { name + decrypt(193721460 - 17194, -193721460 + 17440, key) }
  }

  // The optional first buffer is the one already taken by poll, placed ahead of the drained ones
  // so byte order is kept.
  private fun drainAndWrite(firstElement: ByteBuffer? = null) {
    val key = 96691303908716L.toInt()
    val buffers = ArrayList<ByteBuffer>()
    if (firstElement != null) buffers.add(firstElement)
    queue.drainTo(buffers)
    if (buffers.isEmpty()) return
    try {
      val asArray = buffers.toTypedArray()
      LOG.trace {
        name + decrypt(1294840530 - 19424, 1294840530 - 40726, key) + buffers.sumOf { it.remaining() } +
        decrypt(1294840530 - 19423, -1294840530 + 23950, key)
      }
      // A gathering write may send only part of the data, so it is repeated until no buffer has
      // bytes left.
      while (buffers.any { b -> b.hasRemaining() }) channel.write(asArray)
    }
    catch (ce: ClosedByInterruptException) {
      handleWriteFailure(ce, buffers)
    }
    catch (ce: InterruptedException) {
      handleWriteFailure(ce, buffers)
    }
    catch (ce: ClosedChannelException) {
      handleWriteFailure(ce, buffers)
    }
    catch (e: NeedsWriteException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: Throwable) {
      rememberFailure(e)
      handleWriteFailure(e, buffers)
    }
  }

  // Warns if some bytes were never sent, then closes the wrapped channel unless it is already
  // closed.
  private fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
    val key = 82658787371L.toInt()
    LOG.warn(name + decrypt(-1054458150 + 42192, 1054458150 - 31673, key), t)
    if (buffers.any { b -> b.hasRemaining() }) LOG.warn(name + decrypt(-1054458150 + 42191, -1054458150 + 17560, key))
    if (!isOpen()) return
    LOG.info(name + decrypt(-1054458150 + 42190, 1054458150 - 26957, key))
    close()
  }

  // Stores the error so that later writes fail, unless its message matches the ignored marker
  private fun rememberFailure(t: Throwable) {
    val key = 95798198280246L.toInt()
    val message = t.message
    if (message != null && message.contains(decrypt(1047249300 + 542, -1047249300 + 11291, key), ignoreCase = true)) {
      LOG.warn(name + decrypt(1047249300 + 543, -1047249300 + 15983, key) + isOpen())
      return
    }
    LOG.warn(name + decrypt(1047249300 + 540, 1047249300 + 6333, key), t)
    // Once set, the flush loop stops after its current pass.
    failure.set(t)
  }

  private companion object {
    // Per-string offsets selected by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      184, 80, 224, 163, 237, 221, 85, 37, 86, 94,
      138, 48, 159, 155, 50, 122, 144, 225, 76, 3,
      235, 136, 206, 218, 12, 132, 143, 0, 4, 121,
      73, 69, 131, 254, 161, 152, 245, 79, 5, 190,
      62, 219, 111, 216, 32, 9, 127, 24, 20, 202,
      181, 31, 53, 95, 15, 84, 18, 164, 29, 158,
      47, 27, 108, 101, 100, 98, 228, 203, 71, 59,
      1, 133, 49, 72, 217, 130, 19, 197, 211, 103,
      51, 177, 226, 35, 33, 126, 220, 26, 248, 198,
      93, 129, 172, 195, 192, 146, 90, 91, 105, 176,
      113, 120, 104, 236, 191, 229, 178, 75, 68, 2,
      8, 87, 13, 6, 241, 246, 124, 67, 213, 119,
      99, 200, 214, 110, 17, 210, 150, 21, 189, 247,
      44, 151, 167, 175, 36, 137, 40, 60, 123, 232,
      116, 188, 65, 145, 102, 182, 185, 134, 205, 227,
      135, 117, 231, 63, 57, 242, 28, 56, 249, 54,
      168, 114, 240, 166, 207, 215, 193, 162, 201, 43,
      187, 154, 186, 204, 78, 92, 112, 244, 239, 14,
      142, 81, 41, 194, 148, 253, 82, 83, 118, 64,
      30, 66, 153, 223, 16, 128, 252, 10, 58, 156,
      147, 174, 180, 25, 97, 139, 173, 109, 179, 89,
      52, 250, 140, 42, 209, 171, 88, 234, 170, 208,
      230, 22, 70, 34, 255, 46, 45, 38, 11, 169,
      243, 115, 106, 165, 222, 238, 107, 55, 160, 199,
      196, 212, 23, 39, 125, 141, 61, 74, 183, 157,
      149, 96, 233, 7, 251, 77
    )

    /**
     * Both arrays have 32 slots; the second caches each decoded string by index so each one is
     * decoded once.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Character i of an entry is XORed with 30 XOR mask[i % 7], so the pattern repeats every
      // seven characters.
      val mask = intArrayOf(113, 56, 50, 126, 17, 91, 56)
      val strings = arrayOfNulls<String>(32)
      var count = 0
      // Each chunk holds length-prefixed entries; the first entry's length is given separately
      for ((data, firstLength) in arrayOf("" to 8, "" to 55)) {
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = data.substring(position, position + length).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (30 xor mask[index % 7])).toChar()
            index++
          }
          while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          if (position >= data.length) break
          // The character just after an entry gives the length of the next one, read as its code
          // value.
          length = data[position].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(32)
    }

    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id XOR key XOR the constant are kept, and the result picks the
      // slot in both arrays.
      val index = (id xor key xor 0xffffe390.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks the offset that is subtracted from
        // both starting keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even key comes from the low byte of seed XOR key and the odd key from the next byte,
        // each minus the offset and wrapped into 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte, then takes in the decoded
            // character; for example, 0x01 becomes 0x20 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached without locking, so two threads may decode the same slot at once
        // and both store equal strings.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
