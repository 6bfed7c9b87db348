// Stand-in for the IDE platform's localisation annotations (host code, not served): marks a text as
// a label, description or notification text shown to the user.
package com.intellij.openapi.util

object NlsContexts {
  @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
  annotation class Label

  annotation class DetailedDescription

  annotation class NotificationTitle

  annotation class NotificationContent
}
