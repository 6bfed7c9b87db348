/*
 * Provides ObjectSerializer as KSerializer<Any> through a function type, with one shared companion
 * instance.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
internal class ObjectSerializerProvider : () -> KSerializer<Any> {
  /**
   * Each call constructs a new serializer.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer() as KSerializer<Any>
  companion object {
    val instance = ObjectSerializerProvider()
  }
}
