package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A collaboration user's id: the value of their client id. */
data class RdUserId(val clientIdValue: String)

/** A collaboration user as every client sees them: id, name and colour bucket. */
data class RdUserModel(val id: RdUserId, val name: String, val color: Int)

/** A collaboration user's changing state. */
class RdUserProperties {
  val connected: IProperty<Boolean> = Property(false)
}
