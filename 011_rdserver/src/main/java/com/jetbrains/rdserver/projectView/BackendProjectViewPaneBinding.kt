package com.jetbrains.rdserver.projectView

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.codeWithMe.model.RdProjectViewModel
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.codeWithMe.model.RdProjectViewNode
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.vfs.bind
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The project view of a client's project: the host walks the project's directory tree and sends
 * the client the nodes it shows; the client expands nodes, by id, by file or by path, and asks to be
 * shown files. Nodes get ids when they are first sent.
 */
class BackendProjectViewPaneBinding(private val session: ClientProjectSession) : Disposable {
  /** What the host and the client share of the view. */
  val model: RdProjectViewModel = session.protocolModel.getOrCreateExtension(RdProjectViewModel::class.java) { RdProjectViewModel() }

  private val lifetime = LifetimeDefinition()
  private val scope = lifetime.coroutineScope
  private val nextId = AtomicInteger()
  private val ids = ConcurrentHashMap<AbstractTreeNode<*>, Int>()
  private val nodes = ConcurrentHashMap<Int, AbstractTreeNode<*>>()

  /** A child of a node as the view shows it. */
  class ChildInfo(val node: AbstractTreeNode<*>, val isLeaf: Boolean, val name: String)

  init {
    model.expandById.advise(lifetime) { id -> scope.launch(start = CoroutineStart.UNDISPATCHED) { ExpandByIdJob(this@BackendProjectViewPaneBinding, id).execute() } }
    model.expandByFileId.set { _, fileId -> task { ExpandByFileIdJob(this, fileId).execute() } }
    model.expandByPath.set { _, path -> task { ExpandByPathJob(this, path).execute() } }
    model.navigate.advise(lifetime) { navigation -> scope.launch(start = CoroutineStart.UNDISPATCHED) { NavigateJob(this@BackendProjectViewPaneBinding, navigation).execute() } }
    model.refresh.advise(lifetime) { scope.launch(start = CoroutineStart.UNDISPATCHED) { refresh() } }
    val root = rootNode()
    if (root != null) runBlocking {
      with(WaitTreeModelReadyLambda()) { invoke() }
      TreeStructureChangedLambda(this@BackendProjectViewPaneBinding, root).invoke()
    }
  }

  /** Sends what changed on disk under the nodes the client has: removed, added and changed children. */
  private suspend fun refresh() {
    for (sent in model.nodes.values.toList()) {
      val node = nodes[sent.id] ?: continue
      val children = childInfos(node)
      val shown = model.nodes.values.filter { it.parentId == sent.id }
      if (shown.isEmpty()) continue
      val removed = shown.filter { old -> children.none { ids[it.node] == old.id } }.mapNotNull { old -> nodes[old.id]?.let { ChildInfo(it, old.isLeaf, old.name) } }
      if (removed.isNotEmpty()) TreeNodesRemovedLambda(this, node, false, removed).invoke()
      val added = children.filter { ids[it.node] == null }
      if (added.isNotEmpty()) TreeNodesInsertedLambda(this, node, false, added).invoke()
      val changed = children.filter { child -> shown.any { it.id == ids[child.node] && it.isLeaf != child.isLeaf } }
      if (changed.isNotEmpty()) TreeNodesChangedLambda(this, node, false, changed).invoke()
    }
  }

  private fun task(job: suspend () -> Int): RdTask<Int> = RdTask<Int>().also { result ->
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        result.set(job())
      }
      catch (e: Throwable) {
        result.setFailure(e)
      }
    }
  }

  private fun rootNode(): AbstractTreeNode<*>? {
    val base = session.project.getBasePath()?.let { VirtualFile(File(it)) } ?: return null
    return PsiManager.getInstance(session.project).findDirectory(base)?.let { PsiDirectoryNode(session.project, it) }
  }

  private fun idOf(node: AbstractTreeNode<*>): Int = ids.computeIfAbsent(node) { nextId.incrementAndGet().also { id -> nodes[id] = node } }

  private fun childInfos(node: AbstractTreeNode<*>): List<ChildInfo> = node.getChildren().map { ChildInfo(it, it.getChildren().isEmpty(), it.toString()) }

  private fun fileId(node: AbstractTreeNode<*>): RdFileId? = (node as? ProjectViewNode<*>)?.virtualFile?.bind(session.appSession)

  private fun send(node: AbstractTreeNode<*>, parentId: Int?, isLeaf: Boolean, name: String) {
    val id = idOf(node)
    model.nodes[id] = RdProjectViewNode(id, parentId, name, isLeaf, fileId(node))
  }

  private fun forget(node: AbstractTreeNode<*>) {
    val id = ids.remove(node) ?: return
    nodes.remove(id)
    model.nodes.remove(id)
    model.nodes.values.filter { it.parentId == id }.forEach { child -> nodes[child.id]?.let(::forget) }
  }

  /** The nodes with these ids that the view still has. */
  fun getNodes(nodeIds: List<Int>): List<AbstractTreeNode<*>> = nodeIds.mapNotNull { nodes[it] }

  /** Sends [root] and its children as the whole tree. */
  suspend fun startSyncingSuspending(root: Any) {
    model.nodes.keys.toList().forEach { model.nodes.remove(it) }
    val node = root as AbstractTreeNode<*>
    send(node, null, false, node.toString())
    treeNodesInsertedBackground(node, false, childInfos(node))
  }

  suspend fun treeNodesInsertedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    val parentId = idOf(node as AbstractTreeNode<*>)
    children.forEach { send(it.node, parentId, it.isLeaf, it.name) }
  }

  suspend fun treeNodesChangedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    treeNodesInsertedBackground(node, isLeaf, children)
  }

  suspend fun treeNodesRemovedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    children.forEach { forget(it.node) }
  }

  /** Sends the children of node [id]. */
  suspend fun expandByIdSuspending(id: Int) {
    val node = nodes[id] ?: return
    TreeNodesInsertedLambda(this, node, false, childInfos(node)).invoke()
  }

  /** Expands the nodes down to [fileId]'s node; its id, or -1 when the file is not in the tree. */
  suspend fun expandByIdSuspending(fileId: RdFileId): Int = expandByPathSuspending(fileId.path)

  /** Expands the nodes down to the node of the file at [path]; its id, or -1 when the file is not in the tree. */
  suspend fun expandByPathSuspending(path: String): Int {
    val target = File(path).absoluteFile
    var node: AbstractTreeNode<*> = rootNode() ?: return -1
    while (true) {
      val file = (node as? ProjectViewNode<*>)?.virtualFile?.file?.absoluteFile ?: return -1
      if (file == target) return idOf(node)
      if (!target.startsWith(file)) return -1
      expandByIdSuspending(idOf(node))
      node = node.getChildren().firstOrNull { child -> (child as? ProjectViewNode<*>)?.virtualFile?.file?.absoluteFile?.let { target.startsWith(it) } == true } ?: return -1
    }
  }

  /** Shows the client the file of [navigation]: its node is expanded to and selected. */
  suspend fun navigateSuspending(navigation: RdProjectViewNavigation) {
    val id = expandByIdSuspending(navigation.fileId)
    if (id >= 0) model.selection.set(listOf(id))
  }

  /** The client's session has ended: its model handlers and coroutines end with it. */
  override fun dispose() {
    lifetime.terminate()
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendProjectViewPaneBinding = session.service()
  }
}
