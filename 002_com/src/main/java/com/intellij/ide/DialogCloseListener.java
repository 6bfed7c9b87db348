/*
 * Interface with no methods, holding one nested, empty SessionContext interface.
 */
package com.intellij.ide;

public interface DialogCloseListener {
  interface SessionContext {
  }
}
