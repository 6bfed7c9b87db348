// Stand-in for the IDE platform's agreement version (host code, not served): major.minor, or unknown.
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  override fun toString(): String = "$major.$minor"

  fun isUnknown(): Boolean = this == UNKNOWN

  companion object {
    @JvmField
    val UNKNOWN = Version(-1, -1)
  }
}
