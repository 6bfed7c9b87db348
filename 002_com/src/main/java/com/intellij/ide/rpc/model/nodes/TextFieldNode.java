/*
 * Text field node extending Node without additions.
 */
package com.intellij.ide.rpc.model.nodes;

public interface TextFieldNode extends Node {
}
