/*
 * Enum with no constants; Node.call returns this type.
 */
package com.intellij.ide.rpc.model;

public enum NodeKind {
}
