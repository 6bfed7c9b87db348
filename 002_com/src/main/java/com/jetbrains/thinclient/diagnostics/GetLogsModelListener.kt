package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.logger

private val logger = logger<GetLogsModelListener>()

/** The listener of the host's requests for the client's logs; nothing in this build sends it one. */
class GetLogsModelListener
