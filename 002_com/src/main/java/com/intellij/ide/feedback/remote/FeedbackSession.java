/*
 * Empty class; RemoteSessionProxy's constructor takes one.
 */
package com.intellij.ide.feedback.remote;

public class FeedbackSession {
}
