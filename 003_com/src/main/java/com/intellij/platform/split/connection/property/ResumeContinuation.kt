/*
 * Holds the suspended state of ReliableFrameConnection.receiveFrame; when resumed it stores the
 * outcome, flags the label and calls receiveFrame again with itself so the call can continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.split.connection.property

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
  private val owner: ReliableFrameConnection,
  continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
  /**
   * Holds the outcome delivered on resume, for receiveFrame to read back.
   */
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(value: Result<Any?>): Any? {
    this.result = value
    // The sign bit marks that the suspended call is being resumed.
    this.label = this.label or Int.MIN_VALUE
    return owner.receiveFrame(this)
  }
}
