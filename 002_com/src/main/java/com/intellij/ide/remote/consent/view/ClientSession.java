package com.intellij.ide.remote.consent.view;

public interface ClientSession {
  void refresh();
}
