// Stand-in for the IDE platform's application shortcut (host code, not served).
package com.intellij.util

import com.intellij.openapi.application.ApplicationImpl
import com.intellij.openapi.application.ApplicationManager

val application: ApplicationImpl get() = ApplicationManager.getApplication()
