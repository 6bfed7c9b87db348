/*
 * One static marker string shared by every caller, with a getter and a setter.
 */
package com.intellij.ide.consent.model;

public class DialogModel {
  private static String marker;
  public static String getMarker() { return marker; }
  public static void setMarker(String value) { marker = value; }
}
