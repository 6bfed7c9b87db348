package com.intellij.ide.remote.consent.view;

import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.options.ClientContext;

public abstract class BaseRemoteComponent {
  protected BaseRemoteComponent(SessionContext sessionContext, ActionContext actionContext, Connection connection, long key,
                                ClientContext clientContext, CallOutcome callOutcome) {}
}
