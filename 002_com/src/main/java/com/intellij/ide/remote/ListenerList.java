/*
 * Generic class over T that declares no members.
 */
package com.intellij.ide.remote;

public class ListenerList<T> {
}
