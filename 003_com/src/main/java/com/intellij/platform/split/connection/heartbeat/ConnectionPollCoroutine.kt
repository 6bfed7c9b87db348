package com.intellij.platform.split.connection.heartbeat

// Body of the coroutine that runs the registry's expiry task for its lifetime and interval.
internal class ConnectionPollCoroutine(private val registry: ClientWireRegistry) {
    suspend fun run() {
        registry.runExpiryFor(registry.lifetime, registry.intervalOf())
    }
}
