// Stand-in for the IDE platform's agreement version (host code, not served): major.minor.
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  override fun toString(): String = "$major.$minor"

  companion object {
    @JvmStatic
    fun fromString(text: String): Version? {
      val parts = text.split('.')
      return Version(parts.getOrNull(0)?.toIntOrNull() ?: return null, parts.getOrNull(1)?.toIntOrNull() ?: 0)
    }
  }
}
