/*
 * Abstract feedback proxy built from a session, an id, action and page contexts, a client
 * descriptor, error details and text. PageContext and ClientDescriptor come from the consent
 * package. initialize takes a key and whether the user's action has finished.
 */
package com.intellij.ide.feedback.remote;

import com.intellij.ide.consent.ClientDescriptor;
import com.intellij.ide.consent.PageContext;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.ErrorDetails;

public abstract class RemoteSessionProxy {
  protected RemoteSessionProxy(FeedbackSession session, String id, ActionContext context, long key, PageContext pageContext, ClientDescriptor clientDescriptor, ErrorDetails details, String text) {}
  public void initialize(long key, boolean userActionFinished) {}
}
