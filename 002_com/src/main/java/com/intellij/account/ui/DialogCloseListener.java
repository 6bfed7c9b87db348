/*
 * Abstract class with no members; it only gives subclasses a shared type.
 */
package com.intellij.account.ui;

public abstract class DialogCloseListener {
}
