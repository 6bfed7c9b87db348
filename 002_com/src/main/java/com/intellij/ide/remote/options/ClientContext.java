package com.intellij.ide.remote.options;

public interface ClientContext {
}
