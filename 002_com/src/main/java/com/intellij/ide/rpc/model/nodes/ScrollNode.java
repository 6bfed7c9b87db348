/*
 * Scroll node extending Node with no added members.
 */
package com.intellij.ide.rpc.model.nodes;

public interface ScrollNode extends Node {
}
