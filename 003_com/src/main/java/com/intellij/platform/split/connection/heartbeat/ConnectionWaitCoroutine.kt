package com.intellij.platform.split.connection.heartbeat

// Body of the coroutine that runs the registry's periodic task for its lifetime and interval.
internal class ConnectionWaitCoroutine(private val registry: ClientWireRegistry) {
    suspend fun run() {
        registry.runPeriodicFor(registry.lifetime, registry.intervalOf())
    }
}
