// Stand-in for the IDE platform's message bus Topic (host code, not served): a listener type.
package com.intellij.util.messages;

public final class Topic<L> {
  public Topic(Class<L> listenerClass) {
  }
}
