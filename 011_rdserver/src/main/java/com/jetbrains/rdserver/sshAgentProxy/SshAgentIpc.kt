package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.file.Files
import java.util.UUID

/** The process with [pid] as far as the host can tell: its executable and command line; an unknown process has pid -1. */
internal fun requesterProcessInfo(pid: Long?): SshRequesterProcessInfo {
  val info = pid?.let { ProcessHandle.of(it).map(ProcessHandle::info).orElse(null) }
  return SshRequesterProcessInfo(pid?.toInt() ?: -1, info?.command()?.orElse(null), null, info?.commandLine()?.orElse(null) ?: "")
}

/** Where local SSH clients reach the host's agent: a socket or pipe named by a key. */
interface SshAgentIpc : Closeable {
  /** One client's connection to the agent. */
  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val onClose: () -> Unit) : Closeable {
    override fun close() {
      inputStream.close()
      outputStream.close()
      onClose()
    }
  }

  val key: String
  val isOpen: Boolean
  /** The process on the other end of the last accepted connection. */
  val requesterProcessInfo: SshRequesterProcessInfo

  fun open()

  /** Waits for the next client; throws ClosedChannelException once the agent is closed. */
  fun accept(): Streams

  /** Removes what the agent left behind (its socket file). */
  fun cleanup()
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}

/** An agent on a Unix domain socket; the key is the socket's path (SSH_AUTH_SOCK). */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = File(key).exists()

  override fun generateKey(): String = File(System.getProperty("java.io.tmpdir"), "ssh-agent-${UUID.randomUUID()}.sock").path

  override fun create(key: String): SshAgentIpc = object : SshAgentIpc {
    private var server: ServerSocketChannel? = null
    override val key: String = key
    override val isOpen: Boolean get() = server?.isOpen == true
    // a Unix domain socket names the peer's user, not its process
    override val requesterProcessInfo: SshRequesterProcessInfo = requesterProcessInfo(null)

    override fun open() {
      val channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX)
      try {
        channel.bind(UnixDomainSocketAddress.of(key))
      } catch (e: Throwable) {
        channel.close()
        throw e
      }
      server = channel
    }

    override fun accept(): SshAgentIpc.Streams {
      val channel = (server ?: throw ClosedChannelException()).accept()
      return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel)) { channel.close() }
    }

    override fun close() {
      server?.close()
    }

    override fun cleanup() {
      Files.deleteIfExists(File(key).toPath())
    }
  }
}
