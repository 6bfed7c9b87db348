/*
 * Records an action timestamp whose model holds only an optional file editor id, and on each read
 * of data builds a fresh backend status bar for the session's project, tied to that editor when
 * one is named.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.StatusBarTimestampModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost

class StatusBarTimestamp(
    private val session: ClientProjectSession,
    fileEditorId: RdFileEditorId?
) : ActionTimestamp<StatusBarTimestampModel>(NAME, StatusBarTimestampModel(fileEditorId)) {

    companion object {
        /**
         * The key reuses the platform status-bar data key's name, pairing this timestamp with that
         * data key.
         */
        val NAME = ActionTimestampKey<StatusBarTimestamp, StatusBarTimestampModel>(PlatformDataKeys.STATUS_BAR.getName())
    }

    override val data: StatusBar?
        get() {
            val fileEditorId = model.fileEditorId
            // A null id leaves the status bar without an editor; otherwise the editor is looked up
            // through the session's editor host.
            return BackendMockStatusBar(session.project, fileEditorId?.let {
                BackendFileEditorHost.getInstance(session).getEditor(fileEditorId)
            })
        }
}
