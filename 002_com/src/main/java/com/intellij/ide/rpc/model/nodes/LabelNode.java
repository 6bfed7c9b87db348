/*
 * Label node extending Node with no extra members.
 */
package com.intellij.ide.rpc.model.nodes;

public interface LabelNode extends Node {
}
