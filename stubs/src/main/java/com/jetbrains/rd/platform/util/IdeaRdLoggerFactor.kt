// Stand-in for the rd platform's logger factory (host code, not served): the rd framework's loggers
// write to the IDE's log.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory
