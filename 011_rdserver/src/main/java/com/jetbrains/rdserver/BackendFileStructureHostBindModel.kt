/*
 * Calling this object suspends until the host's bindWithModel call completes.
 */
package com.jetbrains.rdserver

internal class BackendFileStructureHostBindModel(private val host: BackendFileStructureHost) {
    suspend operator fun invoke() {
        host.bindWithModel()
    }
}
