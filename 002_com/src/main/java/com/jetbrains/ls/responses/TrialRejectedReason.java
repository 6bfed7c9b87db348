/*
 * An enum that declares no constants, so it has no values.
 */
package com.jetbrains.ls.responses;

public enum TrialRejectedReason {
}
