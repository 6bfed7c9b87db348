// Stand-in for the IDE platform's NlsSafe annotation (host code, not served).
package com.intellij.openapi.util

@Retention(AnnotationRetention.BINARY)
annotation class NlsSafe
