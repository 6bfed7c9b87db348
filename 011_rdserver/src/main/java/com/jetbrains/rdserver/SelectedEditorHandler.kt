/*
 * Turns one selected-editor value into frontend structure updates: a null editor sends the host's
 * empty model once, otherwise view data is built once and reused for every refresh signal.
 */
package com.jetbrains.rdserver

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.collectLatest

internal class SelectedEditorHandler(private val host: BackendFileStructureHost) {
    suspend operator fun invoke(editor: SelectedEditor?) {
        try {
            if (editor == null) {
                host.sendStructureModelToFrontend(host.emptyStructureModel())
                return
            }

            val viewData = host.buildStructureViewData(editor)
            // collectLatest cancels an update still running when a newer refresh value arrives,
            // and this call suspends for as long as the flow keeps emitting.
            host.refreshFlow.collectLatest {
                RefreshCollector(
                    host = host,
                    viewData = viewData,
                    selectedEditor = editor,
                ).invoke()
            }
        } catch (throwable: Throwable) {
            // Cancellation must propagate; any other failure is only logged
            if (throwable is CancellationException) throw throwable
            BackendFileStructureHost.LOG.error(throwable)
        }
    }
}
