/*
 * Radio button node, adding nothing to Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface RadioButtonNode extends Node {
}
