package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.t.z
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel

/**
 * The unattended host's mode: it listens for clients' direct connections (the connection layer
 * that would serve them stops at class load), gives the link that clients join by, and opens the
 * project that it serves.
 */
class UnattendedModeManagerImpl private constructor() {
  @Volatile
  private var listener: ServerSocketChannel? = null

  @Volatile
  private var details: DirectConnectionDetails? = null

  /** Starts listening on [host] (every address when null) at [port]. */
  @Synchronized
  fun initUnattendedMode(host: InetAddress?, port: z): DirectConnectionDetails {
    val channel = ServerSocketChannel.open()
    try {
      channel.bind(InetSocketAddress(host, port.port))
    } catch (e: Throwable) {
      channel.close()
      throw e
    }
    listener = channel
    val bound = channel.localAddress as InetSocketAddress
    return DirectConnectionDetails((host ?: InetAddress.getLocalHost()).hostName to bound.port).also { details = it }
  }

  /** The link that clients join by, once the mode is started. */
  fun remoteDevDirectLink(): String? = details?.address?.let { (host, port) -> "tcp://$host:$port" }

  fun openProject(path: String): Project = File(path).canonicalFile.let { PluginRegistry.openProject(it.name, it.path) }

  companion object {
    private val instance = UnattendedModeManagerImpl()

    /** The link to the project, as the starter's command line gave it. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("unattended.host.project.link")

    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = instance

    /** true/false as words or numbers (0 is false, other numbers true); null for anything else. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? = value?.trim()?.let { it.toBooleanStrictOrNull() ?: it.toIntOrNull()?.let { number -> number != 0 } }
  }
}
