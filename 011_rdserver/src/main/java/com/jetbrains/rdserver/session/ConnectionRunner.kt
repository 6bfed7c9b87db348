/*
 * Pairs a connector with a lifetime definition so that one later suspending call can hand that
 * lifetime to the connector.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.P.I.I.I
import com.intellij.platform.split.connection.P.I.I.P
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal class ConnectionRunner(
    @Suppress("UnstableApiUsage")
    private val connector: P,
    private val lifetimeDefinition: LifetimeDefinition
) {
    /**
     * Suspends until connector.t returns, then passes its result back unchanged.
     */
    suspend fun run(): I {
        @Suppress("UnstableApiUsage", "RedundantSuppression")
        return connector.t(lifetimeDefinition)
    }
}
