// Stand-in for the IDE platform's localisation annotations (host code, not served): marks a text by
// the place it is shown in.
package com.intellij.openapi.util

object NlsContexts {
  @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
  annotation class Label

  annotation class DetailedDescription

  annotation class NotificationTitle

  @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
  annotation class NotificationContent

  @Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
  annotation class ConfigurableName

  annotation class DialogTitle
}
