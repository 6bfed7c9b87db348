/*
 * Empty ComponentRef interface; several packages define one, and the import decides which is
 * meant.
 */
package com.intellij.account.component;

public interface ComponentRef {
}
