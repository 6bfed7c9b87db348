/*
 * Constructed from an id string and a text string.
 */
package com.intellij.ide.remote2;

public class Participant {
  public Participant(String id, String text) {}
}
