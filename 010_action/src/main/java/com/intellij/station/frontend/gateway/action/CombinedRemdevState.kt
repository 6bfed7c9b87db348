package com.intellij.station.frontend.gateway.action

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@Service(Service.Level.APP)
@State(name = "CombinedRemdevState", storages = [Storage("other.xml")])
class CombinedRemdevState : BaseState() {
  /**
   * When true, both combined actions open Gateway directly instead of the promo popup or SSH flow.
   */
  var isUseGatewayAsDefault by property(false)
}
