// Stand-in for the rd platform's lifetimed service base (host code, not served): a service whose
// lifetime ends when the service is disposed.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService : Disposable {
  private val definition = LifetimeDefinition()

  protected val serviceLifetime: Lifetime get() = definition

  override fun dispose() {
    definition.terminate()
  }
}
