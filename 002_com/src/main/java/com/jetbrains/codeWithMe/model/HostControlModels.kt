package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The client's control of an unattended host: which host plugins are on, and the licensing state the client publishes. */
class CodeWithMeUnattendedHostControlModel {
  val isPluginEnabled: RdCall<String, Boolean> = RdCall()
  val licensingFacadeJson: Property<String?> = Property(null)
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostControlModel::class.java) { CodeWithMeUnattendedHostControlModel() }
