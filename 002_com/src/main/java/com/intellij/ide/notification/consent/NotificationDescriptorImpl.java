/*
 * Concrete NotificationDescriptor built from a notification group, a title, content, a subject and
 * a list of TextPair buttons.
 */
package com.intellij.ide.notification.consent;

import com.intellij.ide.remote.NotificationDescriptor;
import com.intellij.ide.remote.NotificationGroupId;
import java.util.List;

public class NotificationDescriptorImpl implements NotificationDescriptor {
  public NotificationDescriptorImpl(NotificationGroupId group, String title, String content, String subject, List<TextPair> buttons) {}
}
