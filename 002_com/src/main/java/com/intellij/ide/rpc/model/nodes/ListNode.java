/*
 * List node, inheriting all of its methods from Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface ListNode extends Node {
}
