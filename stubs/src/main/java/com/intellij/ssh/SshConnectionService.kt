// Stand-in for the IDE platform's SSH connection service (host code, not served): the user's own SSH
// agent, reached through the socket that SSH_AUTH_SOCK names.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

class SshConnectionService {
  /** A connector to the user's agent with a description of it, or null when there is no agent. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")?.let { Path.of(it) }?.takeIf { Files.exists(it) } ?: return@Supplier null
    SocketConnector(socket) to "ssh-agent at $socket"
  }

  private class SocketConnector(private val socket: Path) : Connector {
    override fun getName(): String = "ssh-agent"

    override fun isAvailable(): Boolean = Files.exists(socket)

    override fun query(buffer: Buffer) {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(socket))
        channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
        buffer.rewind()
        read(channel, buffer.buffer, 4)
        val length = buffer.int
        buffer.rewind()
        buffer.checkFreeSize(length)
        read(channel, buffer.buffer, length)
      }
    }

    private fun read(channel: SocketChannel, target: ByteArray, length: Int) {
      val bytes = ByteBuffer.wrap(target, 0, length)
      while (bytes.hasRemaining()) {
        if (channel.read(bytes) < 0) throw AgentProxyException("The agent closed the connection")
      }
    }
  }

  companion object {
    private val INSTANCE = SshConnectionService()

    @JvmStatic
    fun getInstance(): SshConnectionService = INSTANCE
  }
}
