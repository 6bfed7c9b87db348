/*
 * Tabs node, inheriting every method from Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface TabsNode extends Node {
}
