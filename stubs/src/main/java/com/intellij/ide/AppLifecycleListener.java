// Stand-in for the IDE platform's AppLifecycleListener (host code, not served): application life
// cycle events on the message bus; the listener is told when the main frame is made.
package com.intellij.ide;

import com.intellij.util.messages.Topic;
import java.util.List;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>(AppLifecycleListener.class);

  default void appFrameCreated(List<String> commandLineArgs) {
  }
}
