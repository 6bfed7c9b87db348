package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys

/** Deletes the files and directories a client has selected in its project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean = !dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).isNullOrEmpty()

  override fun deleteElement(dataContext: DataContext) {
    dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).orEmpty().forEach { it.file.deleteRecursively() }
  }
}
