/*
 * Empty class returned by the Node bind and subscribe calls.
 */
package com.intellij.ide.rpc.model.nodes;

public class PropertyBinding {
}
