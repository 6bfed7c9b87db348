/*
 * Calling this object reruns the host's PSI-change structure update for one captured view data and
 * selected editor.
 */
package com.jetbrains.rdserver

internal class RefreshCollector(
    private val host: BackendFileStructureHost,
    private val viewData: StructureViewData,
    private val selectedEditor: SelectedEditor,
) {
    suspend operator fun invoke() {
        host.updateStructureOnPsiChanged(viewData, selectedEditor)
    }
}
