// Stand-in for the IDE platform's tool-window contents (host code, not served): the tabs of a tool
// window and the manager that adds, selects and removes them.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentManager {
  JComponent getComponent();
  void addContent(Content content);
  boolean removeContent(Content content, boolean dispose);
  Content[] getContents();
  int getContentCount();
  Content getSelectedContent();
  void setSelectedContent(Content content);
  void addContentManagerListener(ContentManagerListener listener);
  void removeContentManagerListener(ContentManagerListener listener);
}
