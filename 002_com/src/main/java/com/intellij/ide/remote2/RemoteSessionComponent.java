/*
 * Abstract component built from a session context, a host ActionContext, a key, a PluginFilter and
 * a CallOutcome; notifyListeners takes a key and char part.
 */
package com.intellij.ide.remote2;

import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.session.PluginFilter;

public abstract class RemoteSessionComponent {
  protected RemoteSessionComponent(SessionContext sessionContext, ActionContext host, long key, PluginFilter filter,
                                   CallOutcome outcome) {}

  public void notifyListeners(long key, char keyPart) {
  }
}
