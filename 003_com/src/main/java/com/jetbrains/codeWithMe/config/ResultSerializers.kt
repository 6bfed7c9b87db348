/*
 * Hands callers the ResultSerializer object as the KSerializer for Result values.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object ResultSerializers {
  fun serializer(): KSerializer<Result> = ResultSerializer
}
