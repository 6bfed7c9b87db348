// Stand-in for the IDE platform's JBTextField (host code, not served): a plain Swing text field.
package com.intellij.ui.components

import javax.swing.JTextField

open class JBTextField : JTextField()
