// Stand-in for the IDE platform's IDE message bundle (host code, not served): the platform's own
// texts are not part of this build, so a message is its key followed by its parameters.
package com.intellij.ide

object IdeBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = if (params.isEmpty()) key else "$key ${params.joinToString()}"
}
