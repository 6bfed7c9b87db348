package com.intellij.platform.split.connection.model;

/** What a connection was opened with: whether the session is licensed, and the session's id. */
public record ConnectionOptions(boolean isLicensed, String sessionId) {
}
