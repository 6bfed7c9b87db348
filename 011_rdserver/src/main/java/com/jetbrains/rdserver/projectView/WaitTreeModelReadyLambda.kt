/*
 * Invoking on a coroutine scope returns at once and does no work.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal class WaitTreeModelReadyLambda {
    suspend operator fun CoroutineScope.invoke() {
          // Do nothing
    }
}
