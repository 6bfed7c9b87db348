/*
 * WindowAdapter constructed for a single DialogWrapper.
 */
package com.intellij.ide.consent2;

import com.intellij.openapi.ui.DialogWrapper;
import java.awt.event.WindowAdapter;

public class DialogCloseListener extends WindowAdapter {
  public DialogCloseListener(DialogWrapper dialog) {}
}
