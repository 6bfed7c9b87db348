// Stand-in for the IDE platform's data keys (host code, not served): typed names for values that a
// DataContext answers.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import java.awt.Component

class DataKey<T> private constructor(val name: String) {
  @JvmName("keyName")
  fun getName(): String = name

  /** Whether [dataId] names this key. */
  fun `is`(dataId: String): Boolean = name == dataId

  companion object {
    @JvmStatic
    fun <T> create(name: String): DataKey<T> = DataKey(name)
  }
}

object CommonDataKeys {
  @JvmField
  val PROJECT: DataKey<Project> = DataKey.create("project")

  @JvmField
  val NAVIGATABLE_ARRAY: DataKey<Array<out Navigatable>> = DataKey.create("Navigatable_array")

  @JvmField
  val VIRTUAL_FILE: DataKey<VirtualFile> = DataKey.create("virtualFile")

  @JvmField
  val VIRTUAL_FILE_ARRAY: DataKey<Array<VirtualFile>> = DataKey.create("virtualFileArray")
}

object PlatformCoreDataKeys {
  /** The component the action is invoked in. */
  @JvmField
  val CONTEXT_COMPONENT: DataKey<Component> = DataKey.create("contextComponent")

  /** The items selected in that component. */
  @JvmField
  val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")

  @JvmField
  val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")

  @JvmField
  val MODULE: DataKey<com.intellij.openapi.module.Module> = DataKey.create("module")
}
