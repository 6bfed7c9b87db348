// Stand-in for the IDE platform's DataContext (host code, not served), with the plain map-backed
// context that the start builds for each action event, and DataProvider, which a view implements to
// answer for its component.
package com.intellij.openapi.actionSystem

fun interface DataContext {
  fun getData(dataId: String): Any?

  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = getData(key.name) as T?
}

class SimpleDataContext(private val values: Map<String, Any?>) : DataContext {
  override fun getData(dataId: String): Any? = values[dataId]

  companion object {
    @JvmStatic
    fun of(vararg values: Pair<DataKey<*>, Any?>): DataContext =
      SimpleDataContext(values.associate { it.first.name to it.second })
  }
}

fun interface DataProvider {
  fun getData(dataId: String): Any?
}
