/*
 * Provides ValueSerializer as KSerializer<Any> through a function type, with one shared companion
 * instance.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
internal class ValueSerializerProvider : () -> KSerializer<Any> {
  /**
   * Each call constructs a new serializer.
   */
  override fun invoke(): KSerializer<Any> = ValueSerializer() as KSerializer<Any>
  companion object {
    val instance = ValueSerializerProvider()
  }
}
