/*
 * Empty ComponentRef in the state package, with no methods to implement.
 */
package com.intellij.account.state;

public interface ComponentRef {
}
