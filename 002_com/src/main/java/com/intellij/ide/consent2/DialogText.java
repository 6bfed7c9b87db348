/*
 * Enum whose only constant is DEFAULT; OwnedConsentDialog takes one.
 */
package com.intellij.ide.consent2;

public enum DialogText {
  DEFAULT
}
