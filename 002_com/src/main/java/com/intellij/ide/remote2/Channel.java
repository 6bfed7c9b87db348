/*
 * Base interface of the remote2 models, defining the ERROR_NOTIFICATION and INFO_NOTIFICATION keys
 * plus default methods to subscribe to both as a pair, create an action context and dismiss a
 * notification of a given kind.
 */
package com.intellij.ide.remote2;

import com.intellij.ide.sharing.session.ActionContext;
import com.intellij.ide.sharing.session.remote.NotificationKind;
import com.intellij.ide.sharing.session.remote.SessionNotification;
import com.intellij.openapi.util.Pair;
import java.util.function.Consumer;

public interface Channel {
  /**
   * Both keys are distinct ProductInfo instances, created once when the interface is initialized.
   */
  ProductInfo<SessionNotification> ERROR_NOTIFICATION = new ProductInfo<>();
  ProductInfo<SessionNotification> INFO_NOTIFICATION = new ProductInfo<>();

  // No implementation in this build carries notifications.
  default void subscribe(ProductInfo<SessionNotification> first, ProductInfo<SessionNotification> second,
                         Consumer<Pair<SessionNotification, SessionNotification>> listener) {
    // Each default here throws UnsupportedOperationException, so callers must use them only on
    // implementations that override them.
    throw new UnsupportedOperationException();
  }

  default Object createActionContext(ActionContext context) {
    throw new UnsupportedOperationException();
  }

  default void dismissNotification(NotificationKind kind, Object reason) {
    throw new UnsupportedOperationException();
  }
}
