package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rdserver.t.z
import org.apache.commons.cli.Options

/** What the unattended host does around the IDE's start. */
object UnattendedStarterUtil {
  private val LOG = logger<UnattendedStarterUtil>()

  /** Before the application starts: this IDE runs as the host of remote-development clients. */
  @JvmStatic
  fun premain() {
    System.setProperty("idea.remote.dev.host", "true")
  }

  /** At the start: logs the default port and the command line, whose [options] the starter reads. */
  @JvmStatic
  fun start(defaultPort: z, args: List<String>, options: Options) {
    LOG.info("Unattended host starting (default port ${defaultPort.port}, options ${options.options.joinToString { it.opt ?: it.longOpt }}): $args")
  }
}
