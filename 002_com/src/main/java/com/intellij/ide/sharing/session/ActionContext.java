/*
 * Enum with a single constant, BANNER; remote2 Channel.createActionContext takes it.
 */
package com.intellij.ide.sharing.session;

public enum ActionContext {
  BANNER
}
