// Stand-in for the IDE platform's ModalityState (host code, not served): the stand-in platform's
// dialogs are all modeless, so there is one modality state and it accepts every other.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState();

  private ModalityState() {
  }

  public static ModalityState nonModal() {
    return NON_MODAL;
  }

  public static ModalityState current() {
    return NON_MODAL;
  }

  public boolean accepts(ModalityState requested) {
    return true;
  }
}
