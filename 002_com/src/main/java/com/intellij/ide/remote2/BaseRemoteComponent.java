/*
 * Abstract remote component constructed from a session context, a remote ActionContext, a
 * Connection, a key, a second ActionContext from the connection package, and a CallOutcome.
 */
package com.intellij.ide.remote2;

import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;

public abstract class BaseRemoteComponent {
  protected BaseRemoteComponent(SessionContext sessionContext, ActionContext actionContext, Connection connection,
                                long key, com.intellij.ide.remote.connection.ActionContext clientContext,
                                CallOutcome outcome) {}
}
