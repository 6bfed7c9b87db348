/*
 * Check box node extending Node with nothing added.
 */
package com.intellij.ide.rpc.model.nodes;

public interface CheckBoxNode extends Node {
}
