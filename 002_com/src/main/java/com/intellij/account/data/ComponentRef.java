/*
 * Empty ComponentRef in the data package, separate from the same-named types elsewhere.
 */
package com.intellij.account.data;

public interface ComponentRef {
}
