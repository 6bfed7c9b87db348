package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.logger

private val logger = logger<GetLogsModelListener>()
