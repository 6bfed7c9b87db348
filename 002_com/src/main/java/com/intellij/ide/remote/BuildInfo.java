/*
 * Takes build details: code, version, name, release, update, eap, display text and two dates.
 */
package com.intellij.ide.remote;

public class BuildInfo {
  public BuildInfo(String code, long version, String name, String release, int update, String eap, String display,
                   long buildDate, String releaseDate) {}
}
