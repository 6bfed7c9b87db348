// Stand-in for the IDE platform's AppLifecycleListener (host code, not served): application life
// cycle events on the message bus.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>(AppLifecycleListener.class);
}
