package com.intellij.platform.split.connection.util.coroutines

import com.intellij.openapi.application.ApplicationManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Where the connection layer's own coroutines run: the application's scope, on the I/O pool. */
class ConnectionCoroutines private constructor() {
  fun scope(): CoroutineScope = ApplicationManager.getApplication().coroutineScope

  companion object {
    private val instance = ConnectionCoroutines()

    @JvmStatic
    fun instance(): ConnectionCoroutines = instance

    @JvmStatic
    fun context(): CoroutineContext = Dispatchers.IO
  }
}
