/*
 * Its constructor takes a long, a name, a type and read and write methods, storing none.
 */
package com.jetbrains.crypto;

import java.lang.reflect.Method;

public class FieldDescriptor {
  public FieldDescriptor(long key, String name, Class<?> type, Method read, Method write) {}
}
