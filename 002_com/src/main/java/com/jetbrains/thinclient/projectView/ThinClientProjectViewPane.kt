/*
 * Provides a project view pane whose tree content comes from a ThinClientProjectViewPaneBinding
 * and its model, shown through an AsyncTreeModel wrapped around ThinClientTreeModel.
 * createComponent builds the tree once, installs selection, speed search, popup, shortcut and
 * drag-and-drop handlers, and publishes the tree through treeProperty until dispose clears it.
 * Selection requests go through node ids or tree visitors and resolve asynchronously as promises,
 * falling back to the select-in target by file. Refresh calls are queued with the tree model's
 * runOrInvokeLater and then applied to paths found by visiting the async model. A companion object
 * turns packed data into the strings used for the tree name, popup place, registry key and debug
 * text, caching each one by slot.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Dimension
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Supports both synchronous selection and promise-based selection through
 * ProjectViewPaneWithAsyncSelect.
 */
internal class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passing this as the parent disposable ties the async model's lifetime to the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel get() = myTreeModel
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the tree from the end of createComponent until dispose sets it back to null, so
   * observers see it only while it is usable.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the platform project tool window icon when the binding model supplies none.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Each supports* override returns false, so none of these standard project view options apply to
   * this pane.
   */
  override fun supportsManualOrder(): Boolean = false
  override fun supportsAbbreviatePackageNames(): Boolean = false
  override fun supportsCompactDirectories(): Boolean = false
  override fun supportsFlattenModules(): Boolean = false
  override fun supportsHideEmptyMiddlePackages(): Boolean = false
  override fun supportsShowExcludedFiles(): Boolean = false
  override fun supportsShowLibraryContents(): Boolean = false
  override fun supportsShowModules(): Boolean = false
  override fun supportsFoldersAlwaysOnTop(): Boolean = false
  override fun supportsSortByType(): Boolean = false
  override fun supportsSortByTime(): Boolean = false

  /**
   * The tree is created only on the first call; later calls keep the same tree and only refresh
   * the look of the existing scroll pane.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree!!.name = id + decryptString(-505309165, 505307251, 77579488962176L.toInt())
      myTree!!.isRootVisible = false
      myTree!!.setShowsRootHandles(true)
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      // Every row's bounds take the size of the first visible leaf row, keeping the rows uniform;
      // if no leaf is visible, the bounds from the superclass are returned unchanged.
      object : TreeSmoothSelectionModel(myTree!!) {
        override fun getRowBounds(row: Int): Rectangle? {
          val bounds = super.getRowBounds(row)
          if (bounds != null) {
            val size = firstVisibleSize
            if (size != null) {
              bounds.size = size
            }
          }
          return bounds
        }

        private val firstVisibleSize: Dimension?
          /**
           * Locates the first visible row, skips all non-leaf nodes,
           * and returns its current size.
           */
          get() {
            val tree = myTree
            val rect = tree!!.visibleRect
            var row = tree.getClosestRowForLocation(rect.x, rect.y)
            // Each step moves one row down, so the loop ends when a leaf is found or when
            // getPathForRow runs past the last row and returns null.
            while (true) {
              val path = tree.getPathForRow(row) ?: return null
              val model = tree.model ?: return null
              if (!model.isLeaf(path.lastPathComponent)) {
                row++
                continue
              }
              return tree.getPathBounds(path)?.size
            }
          }
      }.installOn(myTree)
      // These steps run after the tree exists because they dereference myTree or tree.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree!!)
      this.treeProperty.set(myTree!!)
      myTree!!.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // select the row under the cursor before a context menu opens
          if (!SwingUtilities.isRightMouseButton(e)) return
          val tree = e.component as? JTree ?: return
          val path = tree.getPathForLocation(e.x, e.y) ?: return
          // A right-click on a row that is already selected leaves the existing multi-selection in
          // place, so the context menu acts on all of it.
          if (!tree.isPathSelected(path)) tree.selectionPath = path
        }
      })
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decryptString(-505309164, -505291274, 77579488962176L.toInt()))
    }
    // Only the first call creates the scroll pane; later calls call updateComponentTreeUI on the
    // existing pane.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * The published tree is cleared before the superclass releases the pane.
   */
  override fun dispose() {
    this.treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds two actions to the tree through registerCustomShortcutSet: one for Escape and one for
   * Enter.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Escape discards pending cut marks and rebuilds from the root; update enables it only
        // while cutMarker holds an entry.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Enter navigates to the IDs found for the event; update disables it when
        // getNavigatableIDs returns an empty result.
        binding.navigate(getNavigatableIDs(e), true)
      }

      override fun update(e: AnActionEvent) {
        val empty = getNavigatableIDs(e).isEmpty()
        e.presentation.setEnabled(!empty)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Exposes ThinClientCopyPasteProvider for delete, copy, cut and paste, along with the current
   * selection as nodes and as virtual files.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = selectedNodes
    val selectedVirtualFiles = selectedVirtualFiles
    // singleOrNull yields null for both an empty and a multiple selection, so SELECTED_ITEM is set
    // only for exactly one node.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty selection publishes null instead of an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }
    // Opening in the right split always reports success and passes a third true to
    // binding.navigate.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  /**
   * Nothing is installed in a headless environment or when the model turns drag-and-drop off;
   * otherwise a registry flag decides whether the source and target are registered on the tree.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (Registry.`is`(decryptString(1101633734, 1101635074, 32453874525784L.toInt()))) {
      myTree!!.setDragEnabled(true)
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)

      val manager = DnDManager.getInstance()
      manager.registerSource(source, myTree)
      manager.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before createComponent has made the tree; otherwise it invalidates the tree
   * model and reports DONE at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path already present in the async model (the false argument means no loading)
   * and then refreshes their presentation without a structural change.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess { myTreeModel.refresh(paths, false) }
    }
  }

  /**
   * The visitor decides which single path gets refreshed; when the visit finds nothing, the
   * refresh is skipped.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        it ?: return@onSuccess
        myTreeModel.refresh(listOf(it), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * An element that is not a ThinClientProjectViewNode, or one with a null id, yields a cancelled
   * promise, which sends control to the error branch; that branch tries the select-in target with
   * the file and rejects the callback when no file is given.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val e = element as? ThinClientProjectViewNode
    (e?.id?.let { select(e.id.toInt(), requestFocus) } ?: Promises.cancelledPromise())
      .onSuccess { callback.setDone() }
      .onError { file?.let { selectInTarget.selectIn(myProject, it, requestFocus).onSuccess { callback.setDone() }.onError { callback.setRejected() } } ?: callback.setRejected() }
    return callback
  }

  /**
   * Builds a visitor that looks for the node with this id in the binding model, then selects
   * through the visitor-based overload.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      "${decryptString(100052247, -100072111, 118459593036693L.toInt())}$id${decryptString(100052246, 100069121, 118459593036693L.toInt())}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors as needed; a null path means nothing matched, so
   * selection and focus are left unchanged.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      it ?: return@onSuccess
      TreeUtil.selectPath(tree, it)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  /**
   * Selected nodes that are not ThinClientProjectViewNode instances, or that have no virtualFile,
   * are dropped.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() = selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  companion object {
    // per-position masks used while unpacking the packed string data
    private val SEGMENT_MASKS = intArrayOf(92, 50, 29, 34, 57, 124, 37)

    // start key for each string, chosen by its first character
    private val KEY_TABLE = intArrayOf(
      191, 126, 96, 50, 135, 84, 6, 9, 60, 68, 0, 234, 197, 39, 119, 82,
      122, 77, 133, 110, 177, 201, 246, 79, 53, 45, 101, 55, 5, 163, 153, 33,
      138, 146, 106, 88, 235, 185, 113, 115, 118, 69, 243, 19, 116, 85, 227, 204,
      49, 16, 65, 92, 221, 99, 107, 224, 172, 214, 21, 7, 51, 160, 78, 91,
      158, 181, 228, 63, 136, 18, 233, 108, 25, 29, 81, 31, 34, 56, 112, 142,
      70, 145, 72, 52, 167, 247, 164, 220, 128, 71, 130, 225, 66, 168, 166, 251,
      144, 38, 103, 105, 74, 161, 26, 155, 212, 1, 109, 162, 97, 222, 211, 125,
      148, 226, 180, 44, 244, 202, 236, 41, 219, 46, 239, 188, 120, 186, 198, 83,
      73, 2, 175, 232, 241, 4, 75, 36, 123, 131, 47, 141, 143, 255, 195, 102,
      12, 200, 137, 187, 57, 87, 129, 193, 95, 223, 64, 124, 8, 216, 117, 11,
      183, 40, 252, 42, 240, 61, 89, 176, 152, 159, 245, 23, 192, 3, 154, 98,
      156, 194, 184, 229, 132, 218, 100, 121, 170, 231, 32, 15, 169, 207, 206, 93,
      90, 86, 14, 20, 28, 37, 250, 80, 22, 157, 147, 171, 139, 189, 179, 17,
      217, 76, 178, 199, 140, 114, 213, 254, 174, 190, 54, 67, 30, 237, 149, 249,
      253, 58, 242, 62, 205, 182, 248, 35, 196, 210, 104, 150, 59, 43, 134, 127,
      10, 165, 27, 215, 111, 94, 230, 238, 209, 208, 151, 24, 13, 48, 173, 203,
    )

    // Holds the unpacked but still encoded form of each string, one per slot.
    private val encryptedStrings: Array<String?>
    // Caches each decoded string by slot, so decoding work happens only on the first request for
    // that slot.
    private val decryptedStrings = arrayOfNulls<String>(25)

    // Both calls fill the same 25-slot array, and the second one starts at the count the first one
    // returned.
    init {
      val strings = arrayOfNulls<String>(25)
      val count = unpackStrings("", 7, 23, strings, 0)
      unpackStrings("", 4, 17, strings, count)
      encryptedStrings = strings
    }

    // splits length-prefixed segments out of the packed data and unmasks each one
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // The slot is index xor salt xor 0x3e90, kept to 16 bits. The start key comes from KEY_TABLE,
    // indexed by the low byte of the first character. Even and odd positions use separate keys,
    // taken from the low and second bytes of seed xor salt minus the start key and wrapped into
    // 0..255; for example, 10 minus 20 gives -10, which becomes 246. After each character is
    // decoded, its key is rotated right by 3 within 8 bits and XORed with the decoded character; a
    // key of 1 becomes 32 before that XOR.
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0x3e90) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val startKey = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - startKey
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - startKey
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
