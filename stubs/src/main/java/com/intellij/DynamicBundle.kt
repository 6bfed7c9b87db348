// Stand-in for the IDE platform's message bundles (host code, not served): a properties resource
// bundle whose messages are formatted with java.text.MessageFormat.
package com.intellij

import java.text.MessageFormat
import java.util.ResourceBundle

open class DynamicBundle(private val bundleClass: Class<*>, private val pathToBundle: String) {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.classLoader) }

  fun getMessage(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)

  fun containsKey(key: String): Boolean = bundle.containsKey(key)
}
