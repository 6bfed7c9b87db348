/*
 * Checked exception extended by PluginEntry and thrown by SessionChannel.save.
 */
package com.intellij.ide.remote;

public class ReflectiveFailure extends Exception {
}
