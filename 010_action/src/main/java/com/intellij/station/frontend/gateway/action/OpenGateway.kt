package com.intellij.station.frontend.gateway.action

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnActionEvent

const val GATEWAY_URL: String = "jetbrains-gateway://"

/**
 * Opens the classic remote-development launcher program through its URL scheme.
 */
fun openGateway(e: AnActionEvent) {
  BrowserUtil.browse(GATEWAY_URL)
}
