/*
 * Extends Channel and declares nothing of its own.
 */
package com.intellij.ide.remote2;

public interface SessionModel extends Channel {
}
