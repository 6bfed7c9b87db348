/*
 * Serves an SSH agent endpoint over Windows named pipes, creating one pipe instance for each
 * accept call. open only raises a flag. accept creates an instance, blocks until a client
 * connects, records the client's process, and wraps the handle in byte streams; closing those
 * streams disconnects the client and closes the handle. close can run on another thread: it clears
 * the flag and, if an accept is waiting, connects once itself so that the wait ends. The volatile
 * fields carry this state between the two threads.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.IntByReference
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinError
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.ClosedChannelException
import java.util.UUID

/** An agent on a Windows named pipe; the key is the pipe's name. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Kernel32.INSTANCE.WaitNamedPipe(key, 1)

  /**
   * The name lies in the local pipe namespace and ends in a random UUID, so each generated key is
   * new.
   */
  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-${UUID.randomUUID()}"

  override fun create(key: String): SshAgentIpc = object : SshAgentIpc {
    private val kernel = Kernel32.INSTANCE
    @Volatile private var open = false
    @Volatile private var pending: WinNT.HANDLE? = null
    override val key: String = key
    override val isOpen: Boolean get() = open
    // This is replaced on each accepted connection. The pid stays -1 before the first connection
    // and when the client's pid cannot be read.
    @Volatile override var requesterProcessInfo: SshRequesterProcessInfo = requesterProcessInfo(null)

    override fun open() {
      open = true
    }

    override fun accept(): SshAgentIpc.Streams {
      if (!open) throw ClosedChannelException()
      // The pipe is duplex and blocking, in byte mode, with 64 KiB buffers each way; any number of
      // instances may exist, one per connection.
      val pipe = kernel.CreateNamedPipe(key, WinBase.PIPE_ACCESS_DUPLEX, WinBase.PIPE_TYPE_BYTE or WinBase.PIPE_READMODE_BYTE or WinBase.PIPE_WAIT,
                                        WinBase.PIPE_UNLIMITED_INSTANCES, 65536, 65536, 0, null)
      if (pipe == WinNT.INVALID_HANDLE_VALUE) throw ClosedChannelException()
      // Published so that close can tell that an accept is blocked on this instance.
      pending = pipe
      // ERROR_PIPE_CONNECTED means a client connected between CreateNamedPipe and
      // ConnectNamedPipe, and that still counts as a connection. open is checked first, so a close
      // that came before the wait skips it.
      if (!open || !kernel.ConnectNamedPipe(pipe, null) && kernel.GetLastError() != WinError.ERROR_PIPE_CONNECTED) {
        pending = null
        kernel.CloseHandle(pipe)
        throw ClosedChannelException()
      }
      pending = null
      // The client may be close's own wake-up connection, and the agent is now closed, so the
      // connection is dropped.
      if (!open) {
        kernel.DisconnectNamedPipe(pipe)
        kernel.CloseHandle(pipe)
        throw ClosedChannelException()
      }
      val pid = WinDef.ULONGByReference()
      requesterProcessInfo = requesterProcessInfo(if (kernel.GetNamedPipeClientProcessId(pipe, pid)) pid.value.toLong() else null)
      val input = object : InputStream() {
        // Masking with 0xff keeps byte values in 0..255, so -1 can only mean the end of the
        // stream.
        override fun read(): Int = ByteArray(1).let { if (read(it, 0, 1) <= 0) -1 else it[0].toInt() and 0xff }
        override fun read(b: ByteArray, off: Int, len: Int): Int {
          val buffer = ByteArray(len)
          val read = IntByReference()
          // A failed read or a read of zero bytes ends the stream.
          if (!kernel.ReadFile(pipe, buffer, len, read, null) || read.value == 0) return -1
          System.arraycopy(buffer, 0, b, off, read.value)
          return read.value
        }
      }
      val output = object : OutputStream() {
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
        override fun write(b: ByteArray, off: Int, len: Int) {
          // Only the requested range is sent; a failure becomes an IOException that carries the
          // Windows error code.
          if (!kernel.WriteFile(pipe, b.copyOfRange(off, off + len), len, IntByReference(), null)) {
            throw IOException("WriteFile failed: ${kernel.GetLastError()}")
          }
        }
      }
      return SshAgentIpc.Streams(input, output) {
        kernel.DisconnectNamedPipe(pipe)
        kernel.CloseHandle(pipe)
      }
    }

    override fun close() {
      open = false
      if (pending != null) {
        // Connect once as a client so that a blocked accept returns and sees the agent is closed.
        val client = kernel.CreateFile(key, WinNT.GENERIC_READ or WinNT.GENERIC_WRITE, 0, null, WinNT.OPEN_EXISTING, 0, null)
        if (client != WinNT.INVALID_HANDLE_VALUE) kernel.CloseHandle(client)
      }
    }

    // A named pipe leaves no file behind, so there is nothing to remove.
    override fun cleanup() {}
  }
}
