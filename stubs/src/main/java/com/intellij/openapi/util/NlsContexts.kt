// Stand-in for the IDE platform's localisation annotations (host code, not served): marks a text as
// a label shown to the user.
package com.intellij.openapi.util

object NlsContexts {
  @Target(AnnotationTarget.VALUE_PARAMETER)
  annotation class Label
}
