/*
 * Empty class declaring no members.
 */
package com.intellij.ide.rpc.view;

public class NodePresentation {
}
