/*
 * Combo box node, adding no members to Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface ComboBoxNode extends Node {
}
