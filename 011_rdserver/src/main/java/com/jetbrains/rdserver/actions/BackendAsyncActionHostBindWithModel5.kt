/*
 * Wraps a BackendAsyncActionHost so an instance can be called like a function with a lifetime and
 * request to fetch a control.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.util.lifetime.Lifetime

// Suspend handler that resolves action component requests through the host.
internal class BackendAsyncActionHostBindWithModel5 {
  val host: BackendAsyncActionHost

  constructor(host: BackendAsyncActionHost) : super() {
    this.host = host
  }

  /**
   * Passes both arguments unchanged to host.getComponent and returns its result, suspending for as
   * long as that call does.
   */
  suspend operator fun invoke(lt: Lifetime, request: ActionComponentRequest): BeControl {
    return host.getComponent(lt, request)
  }
}
