package com.intellij.account.model;

public interface ComponentRef {
}
