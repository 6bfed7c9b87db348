/*
 * Gives a response's content as text through getText.
 */
package com.intellij.ide.consent.data;

public interface ResponseData {
  String getText();
}
