package com.jetbrains.crypto;

public interface ConfigEntry {
}
