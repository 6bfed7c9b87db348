// Stand-in for the IDE platform's remote-development links (host code, not served): the parameters
// of an SSH connection to a project, and the links that carry them in their fragment, one for a
// browser and one for the remote-development launcher.
package com.intellij.remoteDev.util

import java.net.URLEncoder

class SshLinkConnectionDetails(val homePath: String, val projectPath: String, val host: String?, val port: Int, val user: String?) {
  fun toParams(): Map<String, String> =
    listOfNotNull("idePath" to homePath, "projectPath" to projectPath, host?.let { "host" to it }, "port" to port.toString(), user?.let { "user" to it }).toMap()
}

object RemoteDevProtocolUtil {
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = "http://localhost/remote-dev/connect#" + fragment(params)

  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + fragment(params)

  private fun fragment(params: Map<String, String>): String =
    params.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, Charsets.UTF_8) }
}
