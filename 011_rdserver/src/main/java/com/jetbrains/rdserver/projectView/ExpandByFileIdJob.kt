/*
 * Holds one file id and, when execute is awaited, forwards it to the binding's suspending expand,
 * returning its Int.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.rd.ide.model.RdFileId

internal class ExpandByFileIdJob(
  private val binding: BackendProjectViewPaneBinding,
  private val fileId: RdFileId
) {
  suspend fun execute(): Int {
    return binding.expandByIdSuspending(fileId)
  }
}
