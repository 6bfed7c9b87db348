package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * An SSH agent of the client's own, started from the `ssh-agent` in the directory [agentDirectory] names and holding only the
 * keys added to it; requests go to it over its socket. The agent ends with the client.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPass: AskPassSupport,
  private val agentDirectory: () -> File,
) : Connector {
  private var agent: Process? = null
  private var socket: Path? = null

  /** The environment that ssh-add runs with, which decides how a key's passphrase is asked for. */
  class AskPassSupport(val environment: Map<String, String>)

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = tool("ssh-agent").canExecute()

  override fun query(buffer: Buffer) {
    SSHAgentConnector(JNAUSocketFactory(), startedAgent().toString()).query(buffer)
  }

  fun clearKeys() {
    sshAdd("-D")
  }

  fun addSshKey(key: File) {
    sshAdd(key.path)
  }

  @Synchronized
  private fun startedAgent(): Path {
    socket?.takeIf { agent?.isAlive == true }?.let { return it }
    val path = Files.createTempDirectory("ssh-agent").resolve("agent.sock")
    val process = ProcessBuilder(tool("ssh-agent").path, "-D", "-a", path.toString()).redirectErrorStream(true).start()
    Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
    agent = process
    while (!Files.exists(path)) {
      if (agent?.isAlive != true) throw AgentProxyException("ssh-agent did not start")
      Thread.sleep(10)
    }
    socket = path
    return path
  }

  private fun sshAdd(vararg arguments: String) {
    val builder = ProcessBuilder(listOf(tool("ssh-add").path) + arguments).redirectErrorStream(true)
    builder.environment().putAll(askPass.environment)
    builder.environment()["SSH_AUTH_SOCK"] = startedAgent().toString()
    val process = builder.start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw AgentProxyException("ssh-add ${arguments.joinToString(" ")} failed: $output")
  }

  private fun tool(name: String): File =
    agentDirectory().resolve(name).takeIf { it.canExecute() } ?: agentDirectory().resolve("$name.exe")

  companion object {
    @JvmStatic
    fun createConnector(askPass: AskPassSupport, agentDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPass, agentDirectory)

    /** ssh-add never asks for a passphrase: a key that needs one is refused. */
    @JvmStatic
    fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never"))
  }
}
