// Stand-in for the IDE platform's data manager (host code, not served): the data context of a
// component asks the data providers registered on it and on its parents, innermost first.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import java.awt.Component
import javax.swing.JComponent

class DataManager {
  fun getDataContext(component: Component?): DataContext = object : DataContext {
    override fun getData(dataId: String): Any? {
      var current = component
      while (current != null) {
        ((current as? JComponent)?.getClientProperty(PROVIDER_KEY) as? DataProvider)?.getData(dataId)?.let { return it }
        current = current.parent
      }
      return null
    }
  }

  companion object {
    private const val PROVIDER_KEY = "DataManager.dataProvider"
    private val INSTANCE = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = INSTANCE

    @JvmStatic
    fun registerDataProvider(component: JComponent, provider: DataProvider) {
      component.putClientProperty(PROVIDER_KEY, provider)
    }

    @JvmStatic
    fun removeDataProvider(component: JComponent) {
      component.putClientProperty(PROVIDER_KEY, null)
    }
  }
}
