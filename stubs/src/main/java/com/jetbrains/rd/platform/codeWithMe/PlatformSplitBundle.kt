// Stand-in for the platform's message bundle of the split-mode connection UI (host code, not
// served). Its messages are the host's and not part of this build, so a key shows as !key!, as
// the platform shows a key it has no message for.
package com.jetbrains.rd.platform.codeWithMe

object PlatformSplitBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = "!$key!"
}
