// Stand-in for the IDE platform's Navigatable (host code, not served).
package com.intellij.pom

interface Navigatable {
  fun navigate(requestFocus: Boolean) {}
  fun canNavigate(): Boolean = false
  fun canNavigateToSource(): Boolean = false
}
