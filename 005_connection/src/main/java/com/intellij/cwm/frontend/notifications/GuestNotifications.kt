/*
 * Shows the error dialogs for the ways a guest's session can end. Every dialog goes through one
 * helper that takes its title and default text from CodeWithMeCommonBundle by a key prefix. A
 * caller that passes a message replaces the bundle text, but the title always comes from the
 * bundle.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.ui.Messages

/** The dialogs that tell a guest why its session ended; each runs its `onClose` when closed. */
object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)?) = show("guest.limit.reached", null, onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)?) = show("guest.no.retries.left", null, onClose)

  /**
   * The message is required here, so this dialog never falls back to the bundle text.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)?) = show("guest.session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)?) = show("guest.connection.declined", message, onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)?) = show("guest.free.session.ended", null, onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)?) = show("guest.kicked.by.host", null, onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)?) = show("guest.session.ended.by.host", message, onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)?) = show("guest.host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)?) = show("guest.error", message, onClose)

  /** A dialog titled by [key]'s title, showing [message] or else [key]'s own text. */
  private fun show(key: String, message: String?, onClose: (() -> Unit)?) {
    // For the key guest.error the bundle needs guest.error.title, and guest.error.text is read
    // only when message is null.
    Messages.showErrorDialog(message ?: CodeWithMeCommonBundle.message("$key.text"), CodeWithMeCommonBundle.message("$key.title"))
    // Runs only after showErrorDialog returns; a null onClose is skipped.
    onClose?.invoke()
  }
}
