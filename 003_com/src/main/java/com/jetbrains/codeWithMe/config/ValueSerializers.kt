/*
 * Hands callers the OptionsSerializer object as the KSerializer for Options values.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object ValueSerializers {
  fun serializer(): KSerializer<Options> = OptionsSerializer
}
