// Stand-in for the IDE platform's data keys of the language and platform layers (host code, not
// served).
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.IdeView
import com.intellij.ide.PasteProvider
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBar
import com.intellij.psi.PsiElement

object LangDataKeys {
  @JvmField val IDE_VIEW: DataKey<IdeView> = DataKey.create("IDEView")
  @JvmField val PSI_ELEMENT: DataKey<PsiElement> = DataKey.create("psi.Element")
  @JvmField val PSI_ELEMENT_ARRAY: DataKey<Array<PsiElement>> = DataKey.create("psi.Element.array")
  @JvmField val PASTE_TARGET_PSI_ELEMENT: DataKey<PsiElement> = DataKey.create("psi.pasteTargetElement")
  @JvmField val MODULE_CONTEXT: DataKey<Module> = DataKey.create("context.Module")
  @JvmField val MODULE_CONTEXT_ARRAY: DataKey<Array<Module>> = DataKey.create("context.Module.Array")
}

object PlatformDataKeys {
  @JvmField val STATUS_BAR: DataKey<StatusBar> = DataKey.create("STATUS_BAR")
  @JvmField val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")
  @JvmField val CUT_PROVIDER: DataKey<CutProvider> = DataKey.create("cutProvider")
  @JvmField val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
  @JvmField val DELETE_ELEMENT_PROVIDER: DataKey<DeleteProvider> = DataKey.create("deleteElementProvider")
  @JvmField val VIRTUAL_FILE_ARRAY: DataKey<Array<VirtualFile>> = CommonDataKeys.VIRTUAL_FILE_ARRAY
}

/** What a data snapshot already holds, by key. */
interface DataSnapshot {
  operator fun <T : Any> get(key: DataKey<T>): T?
}

/** Where a data rule puts its values: at once, or computed when first asked for. */
interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?)

  /** Marks [key] as having no value, so that no later rule supplies one. */
  fun <T : Any> lazyNull(key: DataKey<T>)
}

/** A sink that collects values into a data context; the first value given for a key stays. */
class DataSinkContext(private val parent: DataContext) : DataSink, DataSnapshot, DataContext {
  private val values = LinkedHashMap<String, () -> Any?>()

  override fun <T : Any> set(key: DataKey<T>, data: T?) {
    if (data != null) values.putIfAbsent(key.name) { data }
  }

  override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) {
    values.putIfAbsent(key.name, data)
  }

  override fun <T : Any> lazyNull(key: DataKey<T>) {
    values.putIfAbsent(key.name) { null }
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> get(key: DataKey<T>): T? = getData(key.name) as T?

  override fun getData(dataId: String): Any? = values[dataId].let { if (it != null) it() else parent.getData(dataId) }
}

class DefaultActionGroup(vararg actions: AnAction) : ActionGroup() {
  private val children = ArrayList(actions.toList())

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()

  fun add(action: AnAction) {
    children.add(action)
  }

  fun addAll(vararg actions: AnAction) {
    children.addAll(actions)
  }

  fun removeAll() {
    children.clear()
  }
}

/** An action that does nothing, standing where a real one is missing. */
class EmptyAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}

/** A toolbar of actions: a component that finds its toolbar can ask it to update its actions. */
interface ActionToolbar {
  fun updateActionsAsync() {}

  companion object {
    @JvmField
    val DEFAULT_MINIMUM_BUTTON_SIZE: java.awt.Dimension = java.awt.Dimension(22, 22)

    /** The toolbar that a component or one of its parents registered as its client property. */
    @JvmStatic
    fun findToolbarBy(component: java.awt.Component): ActionToolbar? {
      var current: java.awt.Component? = component
      while (current != null) {
        ((current as? javax.swing.JComponent)?.getClientProperty(ActionToolbar::class.java) as? ActionToolbar)?.let { return it }
        current = current.parent
      }
      return null
    }
  }
}

object CommonShortcuts {
  @JvmField
  val ESCAPE: ShortcutSet = CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0))

  @JvmField
  val ENTER: ShortcutSet = CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0))

  @JvmStatic
  fun getMoveUp(): ShortcutSet = CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, 0))

  @JvmStatic
  fun getMoveDown(): ShortcutSet = CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, 0))
}

interface ShortcutSet {
  val keyStrokes: List<javax.swing.KeyStroke>
}

class CustomShortcutSet(vararg keyStrokes: javax.swing.KeyStroke) : ShortcutSet {
  override val keyStrokes: List<javax.swing.KeyStroke> = keyStrokes.toList()
}
