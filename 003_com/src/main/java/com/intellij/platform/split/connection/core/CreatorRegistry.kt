package com.intellij.platform.split.connection.core

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** Holds the ways to reach the other end and races them to create a transport. */
interface CreatorRegistry {
  fun getCreators(): List<TransportCreator>
  fun addCreator(creator: TransportCreator)
  fun addCreators(creators: List<TransportCreator>)
  fun getCreatorsByType(transportType: TransportType): List<TransportCreator>

  /** The first transport that is created and answers that it is available. */
  suspend fun createTransport(lifetime: Lifetime): ClientSession
}
