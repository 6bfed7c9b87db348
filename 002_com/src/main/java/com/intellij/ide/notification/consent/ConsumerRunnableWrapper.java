/*
 * Class built from a raw Consumer and a Runnable.
 */
package com.intellij.ide.notification.consent;

import java.util.function.Consumer;

public class ConsumerRunnableWrapper {
  public ConsumerRunnableWrapper(Consumer consumer, Runnable runnable) {}
}
