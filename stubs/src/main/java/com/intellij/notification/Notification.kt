// Stand-in for the IDE platform's notifications (host code, not served): a notification is shown by
// printing it and keeping it in the event log, newest last, until it expires.
package com.intellij.notification

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  private val actions = ArrayList<NotificationAction>()

  fun addAction(action: NotificationAction): Notification = apply { actions.add(action) }

  /** The id that usage statistics know the notification by (see BalloonIdsHolder). */
  var displayId: String? = null

  /** Shows the notification for [project], or for the whole application when null. */
  fun notify(project: Project?) {
    EventLog.shown.add(this)
    println("notification [$type] $title: $content")
  }

  /** Takes the notification back: it leaves the event log. */
  fun expire() {
    EventLog.shown.remove(this)
  }
}

/** The notifications shown so far. */
object EventLog {
  val shown: MutableList<Notification> = CopyOnWriteArrayList()
}
