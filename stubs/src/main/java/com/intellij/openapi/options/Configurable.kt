// Stand-in for the IDE platform's settings-page interfaces (host code, not served): a page builds
// its component, tells whether it differs from the settings, applies and resets them.
package com.intellij.openapi.options

import javax.swing.JComponent

interface UnnamedConfigurable {
  fun createComponent(): JComponent?

  fun isModified(): Boolean

  fun apply()

  fun reset() {}
}

interface Configurable : UnnamedConfigurable {
  fun getDisplayName(): String

  fun getHelpTopic(): String? = null
}

interface SearchableConfigurable : Configurable {
  fun getId(): String
}
