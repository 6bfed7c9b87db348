/*
 * A continuation that stores the Result it is resumed with and marks its label, then passes itself
 * back to the owning wrapper's resume so the suspended call carries on.
 */
package com.intellij.platform.split.connection.buffered

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateContinuation(
  private val owner: FrameChannelConnection.ConnectionWrapper,
  completion: Continuation<Any?>,
) : ContinuationImpl(
  completion
) {
  internal var result: Any? = null
  /**
   * Step marker; resumption sets its sign bit and leaves the lower bits unchanged.
   */
  internal var label = 0
  protected override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flags the call as a resumption before re-entering the owner.
    this.label = this.label or Int.MIN_VALUE
    return owner.resume(this)
  }

  internal var savedValue: Any? = null
}
