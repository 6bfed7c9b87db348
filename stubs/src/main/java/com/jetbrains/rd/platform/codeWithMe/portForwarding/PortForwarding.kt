// Stand-in for the rd platform's port-forwarding API (host code, not served): forwarded ports and
// their configurations (a URL exposure or a TCP forwarding, global or for one client, direct or
// reversed), the results of creating one, and the manager interface.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.actionSystem.DataKey

enum class TcpForwardingType { Global, PerClientDirect, PerClientReversed }

interface PortConfiguration {
  interface UrlExposure : PortConfiguration {
    val exposedUrl: String
  }

  interface TcpForwarding : PortConfiguration {
    val type: TcpForwardingType
  }
}

data class ExposedUrlConfiguration(override val exposedUrl: String) : PortConfiguration.UrlExposure

object GlobalTcpForwardingConfiguration : PortConfiguration.TcpForwarding {
  override val type: TcpForwardingType get() = TcpForwardingType.Global
}

val PortConfiguration.isExposedPort: Boolean get() = this is PortConfiguration.UrlExposure
val PortConfiguration.isGlobalForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.Global
val PortConfiguration.isPerClientDirectForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PerClientDirect
val PortConfiguration.isPerClientReversedForwardedPort: Boolean get() = (this as? PortConfiguration.TcpForwarding)?.type == TcpForwardingType.PerClientReversed

@JvmName("isExposedPortOf")
fun isExposedPort(configuration: PortConfiguration): Boolean = configuration.isExposedPort

@JvmName("isGlobalForwardedPortOf")
fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean = configuration.isGlobalForwardedPort

@JvmName("isPerClientDirectForwardedPortOf")
fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean = configuration.isPerClientDirectForwardedPort

@JvmName("isPerClientReversedForwardedPortOf")
fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean = configuration.isPerClientReversedForwardedPort

data class PortPresentation(val name: String?, val description: String? = null)

enum class PortDirectionType { DIRECT, REVERSED }

interface ForwardedPort {
  val configuration: PortConfiguration
  /** The port on the side that is forwarded: the host's for a direct port, the client's for a reversed one. */
  val targetPortNumber: Int
  /** The port on the other side, once known. */
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val presentation: PortPresentation
}

sealed class PortForwardingResult {
  data class Success(val port: ForwardedPort) : PortForwardingResult()

  abstract class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is out of the valid range $validRange")

  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")

  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding port $portNumber was declined")
}

class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : Exception(message)

interface PortForwardingManager {
  fun isPortForwardingEnabled(): Boolean
  fun removePort(port: ForwardedPort): Boolean
  fun getPorts(): List<ForwardedPort>
  fun getPorts(label: String): List<ForwardedPort>
  @Deprecated("Use getPorts()")
  fun getPorts(hostPortNumber: Int): List<ForwardedPort>
}

/** A port that a client suggests forwarding. */
data class Suggestion(val portNumber: Int, val description: String?)

object PortForwardingDataKeys {
  @JvmField
  val SUGGESTION: DataKey<Suggestion> = DataKey.create("PortForwardingSuggestion")
}
