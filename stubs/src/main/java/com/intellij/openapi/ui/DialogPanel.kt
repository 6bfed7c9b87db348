// Stand-in for the IDE platform's DialogPanel (host code, not served): the Swing panel that the UI
// DSL builds.
package com.intellij.openapi.ui

import javax.swing.JPanel

open class DialogPanel : JPanel()
