package com.jetbrains.rdserver

private class BackendFileStructureHostBindModel(private val host: BackendFileStructureHost) {
    suspend operator fun invoke() {
        host.bindWithModel()
    }
}
