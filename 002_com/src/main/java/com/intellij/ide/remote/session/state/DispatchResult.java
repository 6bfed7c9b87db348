/*
 * Handle returned by the state Channel calls, offering a single dispose method.
 */
package com.intellij.ide.remote.session.state;

public interface DispatchResult {
  void dispose();
}
