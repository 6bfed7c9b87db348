/*
 * dateFormat() returns null, so callers get no DateFormat from it.
 */
package com.jetbrains.ls;

import java.text.DateFormat;

public final class DateFormats {
  public static DateFormat dateFormat() {
    return null;
  }
}
