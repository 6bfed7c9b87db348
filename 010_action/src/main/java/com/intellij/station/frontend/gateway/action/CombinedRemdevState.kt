/*
 * Application-level persisted flag, stored in other.xml, that decides whether the combined remote
 * development actions open Gateway instead of the Toolbox flow.
 */
package com.intellij.station.frontend.gateway.action

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@Service(Service.Level.APP)
@State(name = "CombinedRemdevState", storages = [Storage("other.xml")])
class CombinedRemdevState : BaseState(), PersistentStateComponent<CombinedRemdevState> {
  /**
   * Defaults to false, so actionPerformed in both combined actions takes the Toolbox branch until
   * this is set.
   */
  var isUseGatewayAsDefault by property(false)

  override fun getState(): CombinedRemdevState = this

  override fun loadState(state: CombinedRemdevState) = copyFrom(state)
}
