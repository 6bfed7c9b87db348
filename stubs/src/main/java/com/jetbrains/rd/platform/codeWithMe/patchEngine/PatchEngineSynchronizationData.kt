// Stand-in for the rd platform's patch-engine synchronisation data (host code, not served): the last
// request that the client queued before a call.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequest: Long)
