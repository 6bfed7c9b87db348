/*
 * Nine-argument class that l.t returns; here buildDate comes before releaseDate.
 */
package com.intellij.ide.P.I;

public class tB {
  public tB(String code, long version, String name, String release, int update, String eap, String display,
            long buildDate, String releaseDate) {}
}
