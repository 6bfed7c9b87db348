/*
 * Group node; it declares nothing beyond Node.
 */
package com.intellij.ide.rpc.model.nodes;

public interface GroupNode extends Node {
}
