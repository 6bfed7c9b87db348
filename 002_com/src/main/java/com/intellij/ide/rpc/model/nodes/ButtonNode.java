/*
 * Button node; extends Node without adding members.
 */
package com.intellij.ide.rpc.model.nodes;

public interface ButtonNode extends Node {
}
