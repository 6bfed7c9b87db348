// Stand-in for the rd framework's one-shot advice (host code, not served).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Calls [handler] with the first value that is not null, then no more. */
fun <T : Any> IPropertyView<T?>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { value ->
    if (value != null && !once.terminated) {
      once.terminate()
      handler(value)
    }
  }
}
