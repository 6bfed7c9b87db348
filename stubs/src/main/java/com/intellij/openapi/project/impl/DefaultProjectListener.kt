// Stand-in for the IDE platform's default-project event (host code, not served): the template
// project that settings for new projects live in has been created.
package com.intellij.openapi.project.impl

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface DefaultProjectListener {
  fun defaultProjectImplCreated(defaultProject: Project)

  companion object {
    @JvmField
    val TOPIC: Topic<DefaultProjectListener> = Topic(DefaultProjectListener::class.java)
  }
}
