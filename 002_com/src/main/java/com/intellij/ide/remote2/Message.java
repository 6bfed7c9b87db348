/*
 * Empty class declaring nothing.
 */
package com.intellij.ide.remote2;

public class Message {
}
