/*
 * Exception whose detail message is always the message argument; neither constructor passes
 * anything else to Exception.
 */
package com.intellij.ide.licensing;

public class LicenseResult extends Exception {
  public LicenseResult(String description, long key, String message) {
    super(message);
  }

  public LicenseResult(long key, String message, char keyPart) {
    super(message);
  }
}
