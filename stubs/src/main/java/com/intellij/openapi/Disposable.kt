// Stand-in for the IDE platform's Disposable (host code, not served).
package com.intellij.openapi

interface Disposable {
  fun dispose()
}
