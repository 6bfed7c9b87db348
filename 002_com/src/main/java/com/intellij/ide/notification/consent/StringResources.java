package com.intellij.ide.notification.consent;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationActionProvider;
import com.intellij.ide.remote.NotificationDescriptor;
import com.intellij.ide.remote.NotificationGroupId;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.intellij.account.component.ComponentRef;
import app.reflect.ReflectionCache;
import com.jetbrains.crypto.CertificateValidator;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class StringResources {
  private static String key;

  public static void updateFocusTraversalKeys(long salt, JTextArea commitMessageField) {
    try {
      Object[] forwardArgs = ReflectionCache.packArgs(KeyStroke.getKeyStroke(
        decryptString(563207790 - (char) -18952, 563207790 - (char) -31122, (int)salt)));
      Method keySetFactory = ReflectionCache.getMethod(-8558206507512397024L, salt);
      Set<? extends KeyStroke> setKeyStroke;
      try {
        setKeyStroke = (Set<? extends KeyStroke>)keySetFactory.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      commitMessageField.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeyStroke);
      Object[] backwardArgs = ReflectionCache.packArgs(KeyStroke.getKeyStroke(
        decryptString(563207790 - (char) -18953, -563207790 - -(char) -13632, (int)salt)));
      keySetFactory = ReflectionCache.getMethod(-8558206507512397024L, salt);
      try {
        setKeyStroke = (Set<? extends KeyStroke>)keySetFactory.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      commitMessageField.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, setKeyStroke);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notify(@NlsContexts.NotificationTitle long salt, @NlsContexts.NotificationContent char ch,
                            @NlsContexts.NotificationTitle String groupId,
                            @NlsContexts.NotificationContent String groupDisplayName, NotificationType type) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      long parseSalt = combinedSalt ^ 0x35af836a8cbbL;
      long notifyKey = combinedSalt ^ 0x66faef4130beL;
      long notifySalt = notifyKey >>> 16;
      int notifyChar = (int)(notifyKey << 48 >>> 48);
      long groupSalt = combinedSalt ^ 0x56dafe97d963L;
      long titleKey = combinedSalt ^ 0x3506d99e64d7L;
      long titleSalt = titleKey >>> 16;
      int titleChar = (int)(titleKey << 48 >>> 48);
      long contentSalt = combinedSalt ^ 0x633d2a6e38adL;
      long typeSalt = combinedSalt ^ 0x34aede4bf5b4L;
      Object[] parseArgs = ReflectionCache.packArgs(parseSalt, groupId, groupDisplayName);
      Method parse = ReflectionCache.getMethod(1644604370941878505L, combinedSalt);
      NotificationDescriptor descriptor;
      try {
        descriptor = (NotificationDescriptor)parse.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // not a structured notification: show the raw title and content as they are
      if (descriptor == null) {
        Object[] fallbackArgs = ReflectionCache.packArgs(notifySalt, (char)notifyChar, groupId, groupDisplayName, type,
                                                 (Function<Notification, Notification>)notification -> notification);
        Method notifyCustomized = ReflectionCache.getMethod(1545681980210200094L, combinedSalt);
        try {
          notifyCustomized.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Object[] groupArgs = ReflectionCache.packArgs(groupSalt);
      Method getGroup = ReflectionCache.getMethod(1645279587008361061L, combinedSalt);
      NotificationGroupId group;
      try {
        group = (NotificationGroupId)getGroup.invoke(descriptor, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionCache.packArgs(titleSalt, (char)titleChar);
      Method getTitle = ReflectionCache.getMethod(1645454520374381462L, combinedSalt);
      String notificationTitle;
      try {
        notificationTitle = (String)getTitle.invoke(descriptor, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionCache.packArgs(contentSalt);
      Method getContent = ReflectionCache.getMethod(1645408583598521477L, combinedSalt);
      String notificationContent;
      try {
        notificationContent = (String)getContent.invoke(descriptor, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType defaultType;
      if (group == null) {
        defaultType = type;
      }
      else {
        Object[] typeArgs = ReflectionCache.packArgs(typeSalt);
        Method getType = ReflectionCache.getMethod(1644462359161568514L, combinedSalt);
        try {
          defaultType = (NotificationType)getType.invoke(group, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // attach every action offered by the descriptor
      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaSalt = 100425676541000L;
          long actionsKey = lambdaSalt ^ 0x2a939bf7437bL;
          long actionsSalt = actionsKey >>> 16;
          int actionsChar = (int)(actionsKey << 48 >>> 48);
          long actionSalt = lambdaSalt ^ 0x2f741db76734L;
          Object[] actionsArgs = ReflectionCache.packArgs(actionsSalt, (char)actionsChar);
          Method getActions = ReflectionCache.getMethod(-3573037157939665183L, lambdaSalt);
          Object actions;
          try {
            actions = getActions.invoke(descriptor, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method iteratorMethod = ReflectionCache.getMethod(-3668452232431929959L, lambdaSalt);
          Iterator<?> iterator;
          try {
            iterator = (Iterator<?>)iteratorMethod.invoke(actions, ReflectionCache.packArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionCache.packArgs();
            Method hasNextMethod = ReflectionCache.getMethod(-3666516477479910737L, lambdaSalt);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionCache.packArgs();
            Method nextMethod = ReflectionCache.getMethod(-3666607121628726818L, lambdaSalt);
            NotificationActionProvider provider;
            try {
              provider = (NotificationActionProvider)nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionCache.packArgs(actionSalt);
            Method getAction = ReflectionCache.getMethod(-3572766627551077737L, lambdaSalt);
            NotificationAction action;
            try {
              action = (NotificationAction)getAction.invoke(provider, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object[] notifyArgs = ReflectionCache.packArgs(notifySalt, (char)notifyChar, notificationTitle, notificationContent,
                                             defaultType, addActions);
      Method notifyCustomized = ReflectionCache.getMethod(1545681980210200094L, combinedSalt);
      try {
        notifyCustomized.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationDescriptor parseNotification(@NlsContexts.NotificationTitle long salt,
                                                          @NlsContexts.NotificationTitle String groupId,
                                                          String xmlContent) {
    try {
      @NlsSafe final Element rootElement = JDOMUtil.load(xmlContent);
      if (!decryptString(1760663310 - 23566, 1760663310 - 28635, (int)salt).equals(rootElement.getName())) {
        return null;
      }
      final Namespace namespace = rootElement.getNamespace();
      final String subject = rootElement.getChildText(decryptString(1760663310 - 23565, 1760663310 - (char) -31600, (int)salt), namespace);
      if (subject == null) {
        return null;
      }
      final String relatedContent =
        rootElement.getChildText(decryptString(1760663310 - 23560, -1760663310 - -(char) -29452, (int)salt), namespace);
      final String content = rootElement.getChildText(decryptString(1760663310 - 23559, 1760663310 - 16912, (int)salt), namespace);
      final NotificationGroupId relatedGroup =
        decryptString(1760663310 - 23562, -1760663310 - -32576, (int)salt).equals(content) ?
        (NotificationGroupId)ReflectionCache.getField(-7318493002405266527L, salt).get(null) :
        (decryptString(1760663310 - 23561, -1760663310 - -10504, (int)salt).equals(content) ?
         (NotificationGroupId)ReflectionCache.getField(-7319330271393713590L, salt).get(null) :
         decryptString(1760663310 - 23556, -1760663310 - -(char) -29853, (int)salt).equals(content) ?
         (NotificationGroupId)ReflectionCache.getField(-7319198820363965899L, salt).get(null) :
         null);
      final Element buttonsElement = rootElement.getChild(decryptString(1760663310 - 23555, 1760663310 - 7607, (int)salt), namespace);
      List<TextPair> buttons;
      if (buttonsElement != null) {
        buttons = new ArrayList<>();
        final List<Element> itemElements = buttonsElement.getChildren(decryptString(1760663310 - 23558, -1760663310 - -29928, (int)salt), namespace);
        Object[] iteratorArgs = ReflectionCache.packArgs();
        Method iteratorMethod = ReflectionCache.getMethod(-7414314642618284085L, salt);
        Iterator<?> iterator;
        try {
          iterator = (Iterator<?>)iteratorMethod.invoke(itemElements, iteratorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        while (true) {
          Object[] hasNextArgs = ReflectionCache.packArgs();
          Method hasNextMethod = ReflectionCache.getMethod(-7414920951647054166L, salt);
          boolean hasNext;
          try {
            hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          Object[] nextArgs = ReflectionCache.packArgs();
          Method nextMethod = ReflectionCache.getMethod(-7415007318268531237L, salt);
          final Element buttonElement;
          try {
            buttonElement = (Element)nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final String text = buttonElement.getChildText(decryptString(1760663310 - 23557, -1760663310 - -20606, (int)salt), namespace);
          if (text != null) {
            final String url = buttonElement.getChildText(decryptString(1760663310 - 23552, 1760663310 - 24793, (int)salt), namespace);
            if (url != null) {
              Object[] addArgs = ReflectionCache.packArgs(new TextPair(text, url));
              Method addMethod = ReflectionCache.getMethod(-7358288849777793105L, salt);
              try {
                addMethod.invoke(buttons, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      else {
        Object[] emptyListArgs = ReflectionCache.packArgs();
        Method emptyListMethod = ReflectionCache.getMethod(-7354872471940496370L, salt);
        try {
          buttons = (List<TextPair>)emptyListMethod.invoke(null, emptyListArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new NotificationDescriptorImpl(relatedGroup, relatedContent, groupId, subject, buttons);
    }
    catch (Throwable throwable) {
      return null;
    }
  }

  public static void showInProductDialog(long salt, ComponentRef componentRef, NotificationDescriptor notificationDescriptor) {
    try {
      long consentSalt = salt ^ 0x1b8a7d874511L;
      long versionSalt = salt ^ 0x182a4138f4d4L;
      long titleKey = salt ^ 0x2d8579d57396L;
      long titleSalt = titleKey >>> 16;
      int titleChar = (int)(titleKey << 48 >>> 48);
      long contentSalt = salt ^ 0x7bbe8a252fecL;
      long groupSalt = salt ^ 0x4e595edcce22L;
      long typeSalt = salt ^ 0x2c2d7e00e2f5L;
      long notifyKey = salt ^ 0x7e794f0a27ffL;
      long notifySalt = notifyKey >>> 16;
      int notifyChar = (int)(notifyKey << 48 >>> 48);
      Object[] consentArgs = ReflectionCache.packArgs(consentSalt);
      Method isAccepted = ReflectionCache.getMethod(118699479530544208L, salt);
      boolean accepted;
      try {
        accepted = (Boolean)isAccepted.invoke(componentRef, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accepted) {
        Object[] versionArgs = ReflectionCache.packArgs(versionSalt);
        Method getVersion = ReflectionCache.getMethod(113806614530302128L, salt);
        int version;
        try {
          version = (Integer)getVersion.invoke(notificationDescriptor, versionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (version >= 0 && InProductNotificationDialog.enabled()) {
          Application application = ApplicationManager.getApplication();
          Object[] invokeArgs = ReflectionCache.packArgs((Runnable)() -> {
            try {
              long dialogSalt = 5005302631498L;
              Object[] idArgs = ReflectionCache.packArgs(dialogSalt ^ 0x68c3965efb29L);
              Method getId = ReflectionCache.getMethod(1038399030017470285L, dialogSalt);
              int notificationId;
              try {
                notificationId = (Integer)getId.invoke(notificationDescriptor, idArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionCache.packArgs();
              Method getTime = ReflectionCache.getMethod(991318375940196887L, dialogSalt);
              long time;
              try {
                time = (Long)getTime.invoke(null, timeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final InProductNotificationDialog dialog = new InProductNotificationDialog(null, notificationId, time);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());
          Method invokeLater = ReflectionCache.getMethod(156249545391810607L, salt);
          try {
            invokeLater.invoke(application, invokeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      // otherwise show the descriptor as a balloon notification
      Object[] titleArgs = ReflectionCache.packArgs(titleSalt, (char)titleChar);
      Method getTitle = ReflectionCache.getMethod(113940915549297879L, salt);
      Object title;
      try {
        title = getTitle.invoke(notificationDescriptor, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionCache.packArgs(contentSalt);
      Method getContent = ReflectionCache.getMethod(113912566665685956L, salt);
      Object content;
      try {
        content = getContent.invoke(notificationDescriptor, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionCache.packArgs(groupSalt);
      Method getGroup = ReflectionCache.getMethod(113765998290445604L, salt);
      Object group;
      try {
        group = getGroup.invoke(notificationDescriptor, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionCache.packArgs(typeSalt);
      Method getType = ReflectionCache.getMethod(113528209850001987L, salt);
      Object notificationType;
      try {
        notificationType = getType.invoke(group, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionCache.packArgs(notifySalt, (char)notifyChar, title, content, notificationType,
                                             (Function<Notification, Notification>)notification -> {
        try {
          long lambdaSalt = 48332303395467L;
          long actionsKey = lambdaSalt ^ 0x5a308af7e5b8L;
          long actionsSalt = actionsKey >>> 16;
          int actionsChar = (int)(actionsKey << 48 >>> 48);
          long actionSalt = lambdaSalt ^ 0x5fd70cb7c1f7L;
          Object[] actionsArgs = ReflectionCache.packArgs(actionsSalt, (char)actionsChar);
          Method getActions = ReflectionCache.getMethod(7541687700961394722L, lambdaSalt);
          Object actions;
          try {
            actions = getActions.invoke(notificationDescriptor, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method iteratorMethod = ReflectionCache.getMethod(7769969958358307674L, lambdaSalt);
          Iterator<?> iterator;
          try {
            iterator = (Iterator<?>)iteratorMethod.invoke(actions, ReflectionCache.packArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionCache.packArgs();
            Method hasNextMethod = ReflectionCache.getMethod(7772819415526089836L, lambdaSalt);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionCache.packArgs();
            Method nextMethod = ReflectionCache.getMethod(7772905766979526429L, lambdaSalt);
            NotificationActionProvider provider;
            try {
              provider = (NotificationActionProvider)nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionCache.packArgs(actionSalt);
            Method getAction = ReflectionCache.getMethod(7541711940745313364L, lambdaSalt);
            NotificationAction action;
            try {
              action = (NotificationAction)getAction.invoke(provider, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method notifyCustomized = ReflectionCache.getMethod(158264880362531167L, salt);
      try {
        notifyCustomized.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyCustomized(@NlsContexts.NotificationTitle long salt, @NlsContexts.NotificationContent char ch,
                                      @NlsContexts.NotificationTitle String groupId,
                                      @NlsContexts.NotificationContent String notificationContent, NotificationType notificationType, Function function) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      Object[] runArgs = ReflectionCache.packArgs(combinedSalt ^ 0x54d2fe2f09cdL, (Filter)application -> {
        try {
          long filterSalt = 67747286815823L;
          long expireKey = filterSalt ^ 0xdc3a3c9ed76L;
          long expireSalt = expireKey >>> 16;
          int expireChar = (int)(expireKey << 48 >>> 48);
          long notificationSalt = filterSalt ^ 0x64dc87da8ac8L;
          // expire earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionCache.packArgs(expireSalt, (char)expireChar, (Predicate<Notification>)notification -> {
            try {
              long equalsSalt = 42616766629219L;
              Object[] typeArgs = ReflectionCache.packArgs(notificationType, notification.getType());
              Method equalsMethod = ReflectionCache.getMethod(-8874429118072650539L, equalsSalt);
              boolean same;
              try {
                same = (Boolean)equalsMethod.invoke(null, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!same) {
                return false;
              }
              Object[] titleArgs = ReflectionCache.packArgs(groupId, notification.getTitle());
              equalsMethod = ReflectionCache.getMethod(-8874429118072650539L, equalsSalt);
              try {
                same = (Boolean)equalsMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!same) {
                return false;
              }
              Object[] contentArgs = ReflectionCache.packArgs(notificationContent, notification.getContent());
              equalsMethod = ReflectionCache.getMethod(-8874429118072650539L, equalsSalt);
              try {
                same = (Boolean)equalsMethod.invoke(null, contentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return same;
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method expire = ReflectionCache.getMethod(1615480601635372037L, filterSalt);
          try {
            expire.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionCache.packArgs(new ExpirableNotification(groupId, notificationContent, notificationType, notificationSalt));
          Method apply = ReflectionCache.getMethod(1584254489552669136L, filterSalt);
          Object shown;
          try {
            shown = apply.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification)shown);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method runner = ReflectionCache.getMethod(2725381668749036661L, combinedSalt);
      try {
        runner.invoke(null, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(long salt, char ch, Predicate p) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      ExpirableNotification[] notifications =
        NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpirableNotification.class, null);
      for (ExpirableNotification n : notifications) {
        Object[] testArgs = ReflectionCache.packArgs(n);
        Method test = ReflectionCache.getMethod(-534321205509980331L, combinedSalt);
        boolean matches;
        try {
          matches = (Boolean)test.invoke(p, testArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          n.expire();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWithConsumer(Consumer consumer, Runnable runnable, long salt, char ch) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      Object[] runArgs = ReflectionCache.packArgs(combinedSalt ^ 0x24d6a95d22e5L, new ConsumerRunnableWrapper(consumer, runnable));
      Method runner = ReflectionCache.getMethod(1079439168789538653L, combinedSalt);
      try {
        runner.invoke(null, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void invokeWhenReady(@NotNull long salt, @NotNull Filter filter) {
    SwingUtilities.invokeLater(() -> {
      try {
        long readySalt = 24090498589662L;
        long retrySalt = readySalt ^ 0x1e76bb7efb3dL;
        long disposedKey = readySalt ^ 0xbf4306ef4f7L;
        long disposedSalt = disposedKey >>> 16;
        int disposedChar = (int)(disposedKey << 48 >>> 48);
        Application application = ApplicationManager.getApplication();
        // retry later while the application is not available yet
        if (application == null || !LoadingState.APP_READY.isOccurred()) {
          Object[] retryArgs = ReflectionCache.packArgs(application == null ? 3000L : 100L, (Runnable)() -> {
            try {
              long retryCallSalt = 23762352473889L;
              Object[] retryCallArgs = ReflectionCache.packArgs(retryCallSalt ^ 0x4b539f9e2aa4L, filter);
              Method retry = ReflectionCache.getMethod(485156968547544860L, retryCallSalt);
              try {
                retry.invoke(null, retryCallArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, retrySalt);
          Method schedule = ReflectionCache.getMethod(7060235058327185077L, readySalt);
          try {
            schedule.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (application.isDisposed()) {
          Object[] disposedArgs = ReflectionCache.packArgs(disposedSalt, (char)disposedChar);
          Method onDisposed = ReflectionCache.getMethod(7060293552092284532L, readySalt);
          try {
            onDisposed.invoke(filter, disposedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] readyArgs = ReflectionCache.packArgs(application);
        Method onReady = ReflectionCache.getMethod(7066003397481532163L, readySalt);
        try {
          onReady.invoke(filter, readyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  public static void executeInBackground(@NotNull long salt, @NotNull Runnable runnable, char ch) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionCache.packArgs(runnable);
        Method execute = ReflectionCache.getMethod(3595044892213934561L, combinedSalt);
        try {
          execute.invoke(appExecutorService, executeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // not ready yet: try again in three seconds
      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionCache.packArgs((Runnable)() -> {
        try {
          long retrySalt = 24994071804158L;
          long retryKey = retrySalt ^ 0x28365c2548dfL;
          Object[] retryArgs = ReflectionCache.packArgs(retryKey >>> 16, runnable, (char)(int)(retryKey << 48 >>> 48));
          Method retry = ReflectionCache.getMethod(8863035159533097775L, retrySalt);
          try {
            retry.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method schedule = ReflectionCache.getMethod(3552635965303318488L, combinedSalt);
      try {
        schedule.invoke(appScheduledExecutorService, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runOnAppReady(@NotNull long salt, char ch, @NotNull Runnable runnable) {
    try {
      long combinedSalt = salt << 16 | (long)ch << 48 >>> 48;
      long scheduleSalt = combinedSalt ^ 0x6bb6107e53f0L;
      if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
        Object[] scheduleArgs = ReflectionCache.packArgs(3000L, (Runnable)() -> {
          try {
            long retrySalt = 76782498379762L;
            long retryKey = retrySalt ^ 0x25fcfb16bce1L;
            Object[] retryArgs = ReflectionCache.packArgs(retryKey >>> 16, (char)(int)(retryKey << 48 >>> 48), runnable);
            Method retry = ReflectionCache.getMethod(8541001415701871844L, retrySalt);
            try {
              retry.invoke(null, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, scheduleSalt);
        Method schedule = ReflectionCache.getMethod(-3947533027691114888L, combinedSalt);
        try {
          schedule.invoke(null, scheduleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Application application = ApplicationManager.getApplication();
      if (application.isDisposed()) {
        runnable.run();
        return;
      }
      application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleListenerAdapter(runnable));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeWithCheck(long salt, Runnable runnable) {
    try {
      Object[] invokeArgs = ReflectionCache.packArgs(runnable, ModalityState.nonModal(), salt ^ 0x2415307d9f27L);
      Method invokeIfAccepted = ReflectionCache.getMethod(1870342601634011626L, salt);
      try {
        return (Boolean)invokeIfAccepted.invoke(null, invokeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeIfAccepted(Runnable runnable, @NotNull ModalityState modalityState, long salt) {
    try {
      long holderSalt = salt ^ 0x44b52cae9f3dL;
      long resultSalt = salt ^ 0x64224b5ac2c3L;
      CertificateValidator<Boolean> accepted = new CertificateValidator<>(holderSalt, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtSalt = 897307702833L;
          long rejectKey = edtSalt ^ 0x4ea222cb793cL;
          long rejectSalt = rejectKey >>> 16;
          int rejectChar = (int)(rejectKey << 48 >>> 48);
          Application application = ApplicationManager.getApplication();
          // the current modality does not allow the action: report it instead of running
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            Object[] rejectArgs = ReflectionCache.packArgs(Boolean.FALSE, rejectSalt, (char)rejectChar);
            Method set = ReflectionCache.getMethod(-849963690419409376L, edtSalt);
            try {
              set.invoke(accepted, rejectArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] resultArgs = ReflectionCache.packArgs(resultSalt);
      Method get = ReflectionCache.getMethod(-8855391410315046647L, salt);
      Object returned;
      try {
        returned = get.invoke(accepted, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)returned;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setKey(String key) {
    StringResources.key = key;
  }
  public static String getKey() {
    return key;
  }

  private static String decryptString(int xor1, int xor2, int salt) {
    int h = (xor1 ^ salt ^ 0xFFFFa34f) & 0xffff;
    if (decodedCache[h] == null) {
      char[] c = encodedStrings[h].toCharArray();
      int k;
      switch (c[0] & 0xFF) {
        case 0: k = 88; break;
        case 1: k = 235; break;
        case 2: k = 131; break;
        case 3: k = 66; break;
        case 4: k = 38; break;
        case 5: k = 39; break;
        case 6: k = 8; break;
        case 7: k = 69; break;
        case 8: k = 161; break;
        case 9: k = 245; break;
        case 10: k = 140; break;
        case 11: k = 226; break;
        case 12: k = 5; break;
        case 13: k = 35; break;
        case 14: k = 251; break;
        case 15: k = 209; break;
        case 16: k = 206; break;
        case 17: k = 184; break;
        case 18: k = 189; break;
        case 19: k = 218; break;
        case 20: k = 74; break;
        case 21: k = 227; break;
        case 22: k = 192; break;
        case 23: k = 133; break;
        case 24: k = 127; break;
        case 25: k = 114; break;
        case 26: k = 44; break;
        case 27: k = 233; break;
        case 28: k = 136; break;
        case 29: k = 51; break;
        case 30: k = 197; break;
        case 31: k = 203; break;
        case 32: k = 85; break;
        case 33: k = 65; break;
        case 34: k = 253; break;
        case 35: k = 110; break;
        case 36: k = 43; break;
        case 37: k = 10; break;
        case 38: k = 232; break;
        case 39: k = 124; break;
        case 40: k = 224; break;
        case 41: k = 89; break;
        case 42: k = 202; break;
        case 43: k = 105; break;
        case 44: k = 30; break;
        case 45: k = 237; break;
        case 46: k = 111; break;
        case 47: k = 240; break;
        case 48: k = 98; break;
        case 49: k = 242; break;
        case 50: k = 225; break;
        case 51: k = 149; break;
        case 52: k = 200; break;
        case 53: k = 16; break;
        case 54: k = 52; break;
        case 55: k = 58; break;
        case 56: k = 67; break;
        case 57: k = 34; break;
        case 58: k = 99; break;
        case 59: k = 92; break;
        case 60: k = 15; break;
        case 61: k = 180; break;
        case 62: k = 80; break;
        case 63: k = 194; break;
        case 64: k = 9; break;
        case 65: k = 14; break;
        case 66: k = 64; break;
        case 67: k = 0; break;
        case 68: k = 86; break;
        case 69: k = 37; break;
        case 70: k = 204; break;
        case 71: k = 186; break;
        case 72: k = 29; break;
        case 73: k = 196; break;
        case 74: k = 79; break;
        case 75: k = 210; break;
        case 76: k = 32; break;
        case 77: k = 230; break;
        case 78: k = 108; break;
        case 79: k = 167; break;
        case 80: k = 199; break;
        case 81: k = 81; break;
        case 82: k = 216; break;
        case 83: k = 20; break;
        case 84: k = 181; break;
        case 85: k = 75; break;
        case 86: k = 214; break;
        case 87: k = 50; break;
        case 88: k = 18; break;
        case 89: k = 117; break;
        case 90: k = 188; break;
        case 91: k = 28; break;
        case 92: k = 60; break;
        case 93: k = 173; break;
        case 94: k = 150; break;
        case 95: k = 234; break;
        case 96: k = 41; break;
        case 97: k = 63; break;
        case 98: k = 241; break;
        case 99: k = 104; break;
        case 100: k = 107; break;
        case 101: k = 97; break;
        case 102: k = 142; break;
        case 103: k = 137; break;
        case 104: k = 159; break;
        case 105: k = 207; break;
        case 106: k = 153; break;
        case 107: k = 13; break;
        case 108: k = 126; break;
        case 109: k = 53; break;
        case 110: k = 121; break;
        case 111: k = 54; break;
        case 112: k = 215; break;
        case 113: k = 47; break;
        case 114: k = 134; break;
        case 115: k = 55; break;
        case 116: k = 48; break;
        case 117: k = 172; break;
        case 118: k = 138; break;
        case 119: k = 219; break;
        case 120: k = 151; break;
        case 121: k = 42; break;
        case 122: k = 82; break;
        case 123: k = 144; break;
        case 124: k = 100; break;
        case 125: k = 96; break;
        case 126: k = 174; break;
        case 127: k = 193; break;
        case 128: k = 201; break;
        case 129: k = 119; break;
        case 130: k = 36; break;
        case 131: k = 130; break;
        case 132: k = 166; break;
        case 133: k = 91; break;
        case 134: k = 62; break;
        case 135: k = 162; break;
        case 136: k = 68; break;
        case 137: k = 72; break;
        case 138: k = 84; break;
        case 139: k = 24; break;
        case 140: k = 73; break;
        case 141: k = 163; break;
        case 142: k = 61; break;
        case 143: k = 22; break;
        case 144: k = 147; break;
        case 145: k = 249; break;
        case 146: k = 83; break;
        case 147: k = 40; break;
        case 148: k = 17; break;
        case 149: k = 135; break;
        case 150: k = 1; break;
        case 151: k = 95; break;
        case 152: k = 250; break;
        case 153: k = 148; break;
        case 154: k = 252; break;
        case 155: k = 70; break;
        case 156: k = 93; break;
        case 157: k = 212; break;
        case 158: k = 129; break;
        case 159: k = 106; break;
        case 160: k = 223; break;
        case 161: k = 78; break;
        case 162: k = 94; break;
        case 163: k = 195; break;
        case 164: k = 157; break;
        case 165: k = 123; break;
        case 166: k = 208; break;
        case 167: k = 179; break;
        case 168: k = 46; break;
        case 169: k = 155; break;
        case 170: k = 152; break;
        case 171: k = 154; break;
        case 172: k = 31; break;
        case 173: k = 231; break;
        case 174: k = 243; break;
        case 175: k = 7; break;
        case 176: k = 45; break;
        case 177: k = 101; break;
        case 178: k = 102; break;
        case 179: k = 246; break;
        case 180: k = 109; break;
        case 181: k = 143; break;
        case 182: k = 56; break;
        case 183: k = 221; break;
        case 184: k = 244; break;
        case 185: k = 116; break;
        case 186: k = 4; break;
        case 187: k = 59; break;
        case 188: k = 33; break;
        case 189: k = 77; break;
        case 190: k = 254; break;
        case 191: k = 26; break;
        case 192: k = 247; break;
        case 193: k = 122; break;
        case 194: k = 238; break;
        case 195: k = 2; break;
        case 196: k = 3; break;
        case 197: k = 156; break;
        case 198: k = 171; break;
        case 199: k = 11; break;
        case 200: k = 160; break;
        case 201: k = 176; break;
        case 202: k = 211; break;
        case 203: k = 6; break;
        case 204: k = 118; break;
        case 205: k = 222; break;
        case 206: k = 185; break;
        case 207: k = 115; break;
        case 208: k = 90; break;
        case 209: k = 164; break;
        case 210: k = 139; break;
        case 211: k = 198; break;
        case 212: k = 236; break;
        case 213: k = 25; break;
        case 214: k = 182; break;
        case 215: k = 145; break;
        case 216: k = 178; break;
        case 217: k = 220; break;
        case 218: k = 239; break;
        case 219: k = 21; break;
        case 220: k = 87; break;
        case 221: k = 132; break;
        case 222: k = 248; break;
        case 223: k = 125; break;
        case 224: k = 141; break;
        case 225: k = 57; break;
        case 226: k = 12; break;
        case 227: k = 165; break;
        case 228: k = 168; break;
        case 229: k = 175; break;
        case 230: k = 128; break;
        case 231: k = 27; break;
        case 232: k = 205; break;
        case 233: k = 229; break;
        case 234: k = 228; break;
        case 235: k = 113; break;
        case 236: k = 76; break;
        case 237: k = 190; break;
        case 238: k = 217; break;
        case 239: k = 103; break;
        case 240: k = 158; break;
        case 241: k = 71; break;
        case 242: k = 112; break;
        case 243: k = 19; break;
        case 244: k = 187; break;
        case 245: k = 255; break;
        case 246: k = 170; break;
        case 247: k = 23; break;
        case 248: k = 120; break;
        case 249: k = 177; break;
        case 250: k = 213; break;
        case 251: k = 183; break;
        case 252: k = 49; break;
        case 253: k = 146; break;
        case 254: k = 191; break;
        default: k = 169;
      }
      int x = k, idx = ((xor2 ^ salt) & 0xff) - x;
      if (idx < 0) {
        idx += 256;
      }
      int idx1 = (((xor2 ^ salt) & 0xffff) >>> 8) - x;
      if (idx1 < 0) {
        idx1 += 256;
      }
      for (int i = 0; i < c.length; i++) {
        if ((i % 2) == 0) {
          c[i] = (char) (c[i] ^ idx);
          idx = (((idx >>> 3) | (idx << 5)) ^ c[i]) & 0xFF;
        } else {
          c[i] = (char) (c[i] ^ idx1);
          idx1 = (((idx1 >>> 3) | (idx1 << 5)) ^ c[i]) & 0xFF;
        }
      }
      decodedCache[h] = new String(c).intern();
    }
    return decodedCache[h];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // unpacks the two string blocks: chunks prefixed by their length, each char masked by a rotating table
  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    setKey("");
    char chunkLength = '\u000b';
    int position = -1;
    int mask = 58;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int shift;
        switch (index % 7) {
          case 0: shift = 117; break;
          case 1: shift = 114; break;
          case 2: shift = 40; break;
          case 3: shift = 117; break;
          case 4: shift = 36; break;
          case 5: shift = 51; break;
          default: shift = 74; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ shift));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0018';
      position = -1;
      mask = 103;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedCache = new String[21];
  }
}
