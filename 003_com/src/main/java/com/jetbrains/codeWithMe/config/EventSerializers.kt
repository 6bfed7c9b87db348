/*
 * Hands callers the EventSerializer object as the KSerializer for Event values.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object EventSerializers {
  fun serializer(): KSerializer<Event> = EventSerializer
}
