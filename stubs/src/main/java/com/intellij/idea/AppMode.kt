// Stand-in for the IDE platform's application mode (host code, not served): whether this IDE runs as
// the host of remote-development clients (the system property idea.remote.dev.host).
package com.intellij.idea

object AppMode {
  @JvmStatic
  fun isRemoteDevHost(): Boolean = java.lang.Boolean.getBoolean("idea.remote.dev.host")
}
