// Stand-in for the IDE platform's LoadingState (host code, not served): the start's phases. The
// stand-in platform's application is ready once this class is loaded by running code.
package com.intellij.diagnostic;

public enum LoadingState {
  APP_READY;

  public boolean isOccurred() {
    return true;
  }
}
