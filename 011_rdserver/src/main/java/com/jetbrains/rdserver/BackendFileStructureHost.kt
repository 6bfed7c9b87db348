package com.jetbrains.rdserver

import com.intellij.ide.structureView.PsiStructureViewFactory
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.RdFileStructure
import com.jetbrains.rd.ide.model.RdStructureElement
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.fileStructureModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The editor a client has selected: the host's editor and the client's id for it. */
class SelectedEditor(val editor: Editor, val textControlId: TextControlId)

/** What the structure of a selected editor is built from: its file. */
class StructureViewData(val file: PsiFile?)

/**
 * The file-structure popup of a client's project: whenever the client selects an editor, the host
 * sends the structure of its file, and again whenever the client asks for a refresh.
 */
class BackendFileStructureHost(private val session: ClientProjectSession) : Disposable {
  private val model = session.protocolModel.fileStructureModel
  private val lifetime = LifetimeDefinition()
  private val selectedEditorFlow = MutableStateFlow<TextControlId?>(null)
  private val refreshCount = MutableStateFlow(0)

  /** Emits once at first and again on each refresh. */
  val refreshFlow: Flow<Int> get() = refreshCount

  init {
    model.selectedEditor.advise(lifetime) { selectedEditorFlow.value = it }
    model.refresh.advise(lifetime) { refreshCount.value = refreshCount.value + 1 }
    lifetime.coroutineScope.launch { BackendFileStructureHostBindModel(this@BackendFileStructureHost).invoke() }
  }

  /** Follows the client's selected editor until the host ends. */
  suspend fun bindWithModel() {
    selectedEditorFlow.map { id -> id?.let { BackendEditorHost.getInstance(session.appSession).tryGetOwnRemoteEditor(it)?.let { editor -> SelectedEditor(editor, id) } } }
      .collectLatest { SelectedEditorHandler(this).invoke(it) }
  }

  fun emptyStructureModel(): RdFileStructure = RdFileStructure(null, emptyList())

  fun buildStructureViewData(editor: SelectedEditor): StructureViewData =
    StructureViewData(PsiDocumentManager.getInstance(session.project).getPsiFile(editor.editor.document))

  suspend fun updateStructureOnPsiChanged(viewData: StructureViewData, editor: SelectedEditor) {
    val file = viewData.file ?: return sendStructureModelToFrontend(emptyStructureModel())
    sendStructureModelToFrontend(RdFileStructure(file.name, PsiStructureViewFactory.structureOf(file).map(::toModel)))
  }

  fun sendStructureModelToFrontend(structure: RdFileStructure) {
    model.structure.set(structure)
  }

  private fun toModel(element: StructureViewTreeElement): RdStructureElement =
    RdStructureElement(element.presentableText, element.offset, element.children.map(::toModel))

  /** The client's session has ended: its model handlers and coroutines end with it. */
  override fun dispose() {
    lifetime.terminate()
  }

  companion object {
    val LOG = logger<BackendFileStructureHost>()

    fun getInstance(session: ClientProjectSession): BackendFileStructureHost = session.service()
  }
}
