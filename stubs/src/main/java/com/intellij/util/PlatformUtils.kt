// Stand-in for the IDE platform's PlatformUtils (host code, not served). The edition is
// commercial unless the system property idea.platform.community is true.
package com.intellij.util

object PlatformUtils {
  @JvmStatic
  fun isCommercialEdition(): Boolean = !java.lang.Boolean.getBoolean("idea.platform.community")

  /** Which product this is: the system property idea.platform.prefix. */
  @JvmStatic
  fun isCLion(): Boolean = System.getProperty("idea.platform.prefix") == "CLion"

  @JvmStatic
  fun isAppCode(): Boolean = System.getProperty("idea.platform.prefix") == "AppCode"
}
