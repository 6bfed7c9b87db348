/*
 * Panel node; extends Node without additions.
 */
package com.intellij.ide.rpc.model.nodes;

public interface PanelNode extends Node {
}
