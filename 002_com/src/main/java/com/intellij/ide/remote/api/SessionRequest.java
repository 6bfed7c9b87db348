/*
 * Request built from an AccountSession and a key, optionally with a RequestType and a raw item
 * list.
 */
package com.intellij.ide.remote.api;

import com.intellij.ide.consent.AccountSession;
import com.intellij.ide.remote.RequestType;
import java.util.List;

public class SessionRequest {
  public SessionRequest(AccountSession session, long key) {}
  public SessionRequest(AccountSession session, long key, RequestType type, List items) {}
}
