/*
 * Builds tB values, looks up Dates by key and gives a q filter. Here releaseDate comes before
 * buildDate, the reverse of tB's constructor.
 */
package com.intellij.ide.P;

import com.intellij.ide.P.I.tB;
import java.util.Date;

public interface l {
  tB t(String code, long version, String name, String release, int update, String eap, String display,
       String releaseDate, long buildDate);
  Date P(long key);
  Date t(long key, char keyPart);
  q t();
}
