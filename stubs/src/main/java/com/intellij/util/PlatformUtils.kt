// Stand-in for the IDE platform's PlatformUtils (host code, not served). The edition is
// commercial unless the system property idea.platform.community is true.
package com.intellij.util

object PlatformUtils {
  @JvmStatic
  fun isCommercialEdition(): Boolean = !java.lang.Boolean.getBoolean("idea.platform.community")
}
