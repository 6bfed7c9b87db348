/*
 * Base of the response types: a private message read through getMessage, with no setter here.
 */
package com.jetbrains.ls.responses;

public class AbstractResponse {
  private String message;
  public String getMessage() { return message; }
}
