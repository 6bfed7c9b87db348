// Stand-in for the IDE platform's data manager (host code, not served): the data context of a
// component is what the component and its parents answer, nearest first, through their client
// property DataManager.DATA_PROVIDER.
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
        ((current as? JComponent)?.getClientProperty(DATA_PROVIDER) as? DataProvider)?.getData(dataId)?.let { return it }
        current = current.parent
      }
      return null
    }
  }

  companion object {
    const val DATA_PROVIDER: String = "DataManager.DATA_PROVIDER"

    private val INSTANCE = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = INSTANCE
  }
}
