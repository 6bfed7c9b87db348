/*
 * Class constructed from an owner of type o and an O context.
 */
package com.intellij.ide.P.P.P.t;

public class t {
  public t(o owner, com.intellij.ide.P.o.O context) {}
}
