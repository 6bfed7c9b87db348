/*
 * Decides through accept whether a node object passes; RemoteFileProvider.createFilter returns
 * one.
 */
package com.intellij.ide.remote;

public interface Filter {
  boolean accept(Object node);
}
