// Stand-in for the IDE platform's data keys of the platform layer and the data sink that a view's
// data snapshot fills (host code, not served).
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider

object PlatformDataKeys {
  @JvmField val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")
  @JvmField val CUT_PROVIDER: DataKey<CutProvider> = DataKey.create("cutProvider")
  @JvmField val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
  @JvmField val DELETE_ELEMENT_PROVIDER: DataKey<DeleteProvider> = DataKey.create("deleteElementProvider")
}

/** Where a view puts the data it answers with; a null value puts nothing. */
interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)
}

/** A sink that collects values into a data context; the first value given for a key stays. */
class DataSinkContext : DataSink, DataContext {
  private val values = LinkedHashMap<String, Any>()

  override fun <T : Any> set(key: DataKey<T>, data: T?) {
    if (data != null) values.putIfAbsent(key.name, data)
  }

  override fun getData(dataId: String): Any? = values[dataId]
}
