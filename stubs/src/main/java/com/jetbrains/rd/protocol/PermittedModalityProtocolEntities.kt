// Stand-in for the rd protocol's modality bookkeeping (host code, not served): the model entities
// whose messages may be handled while a modal dialog is open, and in which modality state.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.Collections
import java.util.IdentityHashMap

class PermittedModalityProtocolEntities private constructor() {
  private val entities = Collections.synchronizedMap(IdentityHashMap<Any, ModalityState>())

  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modalityState: ModalityState) {
    if (lifetime.onTerminationIfAlive { entities.remove(entity) }) entities[entity] = modalityState
  }

  fun getModality(entity: Any): ModalityState? = entities[entity]

  companion object {
    private val INSTANCE = PermittedModalityProtocolEntities()

    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities = INSTANCE
  }
}
