/*
 * Split node; it declares nothing beyond Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface SplitNode extends Node {
}
