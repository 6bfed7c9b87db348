/*
 * Empty class with only the implicit constructor.
 */
package com.intellij.ide.consent2;

public class ChannelAdapter {
}
