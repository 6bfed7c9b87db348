/*
 * Empty class with no fields or methods.
 */
package com.intellij.ide.session.remote;

public class ConfigurableNode {
}
