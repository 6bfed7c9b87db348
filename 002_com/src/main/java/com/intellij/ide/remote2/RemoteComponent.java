/*
 * Declares one method, refreshList, that takes no arguments.
 */
package com.intellij.ide.remote2;

public interface RemoteComponent {
  void refreshList();
}
