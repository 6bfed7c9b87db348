// Stand-in for the IDE platform's coroutine helpers on rd lifetimes (host code, not served).
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [action] on a background thread; it is cancelled when the lifetime ends. */
fun Lifetime.launchBackground(action: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.Default, block = action)

/** The application's lifetime: it lasts as long as the program runs. */
val com.intellij.openapi.application.Application.lifetime: Lifetime get() = ApplicationLifetime.definition

private object ApplicationLifetime {
  val definition = com.jetbrains.rd.util.lifetime.LifetimeDefinition()
}
