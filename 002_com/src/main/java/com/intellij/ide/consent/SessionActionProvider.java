/*
 * ActionProvider built from a long key, a char and a ClientSession.
 */
package com.intellij.ide.consent;

public class SessionActionProvider implements ActionProvider {
  public SessionActionProvider(long key, char keyLow, ClientSession session) {}
}
