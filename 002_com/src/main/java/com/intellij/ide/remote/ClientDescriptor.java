/*
 * Shares one instance through DEFAULT, created when the class is first initialized.
 */
package com.intellij.ide.remote;

public class ClientDescriptor {
  public static final ClientDescriptor DEFAULT = new ClientDescriptor();
}
