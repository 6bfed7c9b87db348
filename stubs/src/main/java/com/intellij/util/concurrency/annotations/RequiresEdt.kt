// Stand-in for the IDE platform's threading annotation (host code, not served).
package com.intellij.util.concurrency.annotations

@Retention(AnnotationRetention.BINARY)
annotation class RequiresEdt
