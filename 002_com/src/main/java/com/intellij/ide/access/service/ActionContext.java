/*
 * Empty interface; consent2's RemoteServiceProxy implements it.
 */
package com.intellij.ide.access.service;

public interface ActionContext {
}
