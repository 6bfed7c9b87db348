package com.intellij.ide.consent;

import com.intellij.account.model.ComponentRef;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.notification.consent.StringResources;
import com.intellij.ide.consent.ActionContextInfo;
import com.intellij.ide.consent.SessionContext;
import com.intellij.ide.consent.status.TrialStatus;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import app.reflect.ReflectionCache;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache;

  private final Connection listener;

  private boolean selectionEnabled;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Builds the encoded string table used by decodeString.
  static {
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      int xorKey = 89;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = xorKey;
        int checkLimit;
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[18];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0011';
                  position = -1;
                  break;
              }
              xorKey = 50;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int currentKey = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char current = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 102;
                break;
              case 1:
                mask = 98;
                break;
              case 2:
                mask = 19;
                break;
              case 3:
                mask = 46;
                break;
              case 4:
                mask = 110;
                break;
              case 5:
                mask = 52;
                break;
              default:
                mask = 5;
                break;
            }
            target[targetIndex] = (char) (current ^ (currentKey ^ mask));
            charIndex++;
            if (key != 0) {
              checkLimit = 1;
              break;
            }
            currentKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  private static void requestPlugins(Consumer consumer, long ingredient) {
    try {
      String s = StringResources.getKey();
      String key;
      available:
      {
        checked:
        {
          delivered:
          {
            key = s;
            if (ingredient <= 0L) {
              break checked;
            }
            if (key == null) {
              break delivered;
            }
            if (!PluginManagerCore.arePluginsInitialized()) {
              break available;
            }
            Object[] parameters = ReflectionCache.packArgs(PluginManagerCore.getPlugins());
            Method obtained = ReflectionCache.getMethod(-830243898702326941L, ingredient);
            Object returned;
            try {
              returned = obtained.invoke(null, parameters);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parameters1 = ReflectionCache.packArgs(returned);
            Method obtained2 = ReflectionCache.getMethod(-647566179897121712L, ingredient);
            try {
              obtained2.invoke(consumer, parameters1);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          key = s;
        }
        if (ingredient < 0L || key != null) {
          return;
        }
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] parameters = ReflectionCache.packArgs(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method obtained = ReflectionCache.getMethod(-856659405297897264L, ingredient);
      try {
        obtained.invoke(enabledPluginRawList, parameters);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  public PluginListCellRenderer(long ingredient, Connection ideConsent) {
    try {
      long consumerKey = ingredient ^ 0xcc711adfbcdL;
      iconCache = new HashMap<>();
      ReflectionCache.getField(1140398082250554925L, ingredient).setBoolean(this, true);
      Object[] parameters = ReflectionCache.packArgs((Consumer<List>) plugins -> {
        try {
          long lambdaKey = 97764012200143L;
          String s = StringResources.getKey();
          Object[] iteratorParameters = ReflectionCache.packArgs();
          Method iteratorMethod = ReflectionCache.getMethod(1268064283794870089L, lambdaKey);
          Iterator iterator;
          String key;
          try {
            iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorParameters);
            key = s;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextParameters = ReflectionCache.packArgs();
            Method hasNextMethod = ReflectionCache.getMethod(1268582486251626024L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextParameters);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextParameters = ReflectionCache.packArgs();
            Method nextMethod = ReflectionCache.getMethod(1268497234175468889L, lambdaKey);
            Object returned;
            try {
              returned = nextMethod.invoke(iterator, nextParameters);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) returned;
            IdeaPluginDescriptor pluginDescriptor;
            checked:
            {
              pluginDescriptor = plugin;
              if (key == null) {
                break checked;
              }
              if (pluginDescriptor.getProductCode() == null) {
                continue;
              }
              pluginDescriptor = plugin;
            }
            Icon icon = PluginLogoApi.getIcon(pluginDescriptor, 40, 40, null);
            Object retrieved = ReflectionCache.getField(1343807994323299980L, lambdaKey).get(this);
            Object[] putParameters = ReflectionCache.packArgs(plugin.getProductCode(), icon);
            Method putMethod = ReflectionCache.getMethod(1268309151081688114L, lambdaKey);
            try {
              putMethod.invoke(retrieved, putParameters);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (key != null);
        } catch (Throwable eliminated) {
          throw sneakyThrow(eliminated);
        }
      }, consumerKey);
      Method obtained = ReflectionCache.getMethod(1141228570434104586L, ingredient);
      try {
        obtained.invoke(null, parameters);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      listener = ideConsent;
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  public void setSelectionEnabled(boolean b, long ingredient, char ingredient2) {
    try {
      ReflectionCache.getField(-6698659728673402121L, ingredient << 16 | (long) ingredient2 << 48 >>> 48)
        .setBoolean(this, b);
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  public Component buildCellComponent(JList list, long ingredient, ActionContext plugin, int index, boolean banRehab, boolean client) {
    try {
      long infoKey = ingredient ^ 0x71d1968d1440L;
      long statusPair = ingredient ^ 0x4378c0053bbcL;
      long statusKey = statusPair >>> 16;
      int statusSuffix = (int) (statusPair << 48 >>> 48);
      long bundledKey = ingredient ^ 0x14bb6b87cdbbL;
      long expiredKey = ingredient ^ 0x10e512a41b39L;
      long iconKey = ingredient ^ 0x6e8860f76f02L;
      long nameKey = ingredient ^ 0x6897c0fa1cc0L;
      long datePair = ingredient ^ 0x2c2d363f79f9L;
      long dateKey = datePair >>> 16;
      int dateSuffix = (int) (datePair << 48 >>> 48);
      long colorPair = ingredient ^ 0x7a4c65fc0191L;
      long colorKey = colorPair >>> 16;
      int colorSuffix = (int) (colorPair << 48 >>> 48);
      long otherKey = ingredient ^ 0x170bfa445481L;
      long messageKey = ingredient ^ 0x7819343847b9L;
      long headerKey = ingredient ^ 0x5da5021fb8f2L;
      JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.setOpaque(false);
      String s = StringResources.getKey();
      Color fg = UIUtil.getListForeground(banRehab, true);
      Object retrieved = ReflectionCache.getField(7017866633602237499L, ingredient).get(this);
      Object[] parameters = ReflectionCache.packArgs(plugin, infoKey);
      Method obtained = ReflectionCache.getMethod(6996221951792601513L, ingredient);
      ActionContextInfo settingsInfo;
      String key;
      try {
        settingsInfo = (ActionContextInfo) obtained.invoke(retrieved, parameters);
        key = s;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentRef resolved;
      resolve:
      {
        Object current;
        fetch:
        {
          lookup:
          {
            present:
            {
              current = settingsInfo;
              if (ingredient <= 0L) {
                break fetch;
              }
              if (key == null) {
                break lookup;
              }
              if (current != null) {
                break present;
              }
              resolved = null;
              break resolve;
            }
            current = settingsInfo;
          }
          Object[] parameters1 = ReflectionCache.packArgs(statusKey, (char) statusSuffix);
          Method obtained1 = ReflectionCache.getMethod(7095338298694115644L, ingredient);
          try {
            current = obtained1.invoke(current, parameters1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        resolved = (ComponentRef) current;
      }
      ComponentRef componentRef = resolved;
      boolean b;
      decided:
      {
        enabled:
        {
          Object current;
          cast:
          {
            query:
            {
              Object[] parameters2 = ReflectionCache.packArgs(plugin, bundledKey);
              Method obtained2 = ReflectionCache.getMethod(7122857310235948725L, ingredient);
              boolean trulyImport;
              try {
                trulyImport = (Boolean) obtained2.invoke(null, parameters2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (trulyImport) {
                break enabled;
              }
              current = componentRef;
              if (ingredient < 0L) {
                break cast;
              }
              if (key == null) {
                break query;
              }
              if (current == null) {
                b = true;
                break decided;
              }
              current = componentRef;
            }
            Object[] parameters2 = ReflectionCache.packArgs(expiredKey);
            Method obtained2 = ReflectionCache.getMethod(7094467745763042826L, ingredient);
            try {
              current = obtained2.invoke(current, parameters2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          b = (Boolean) current;
          if (key != null) {
            if (!b) {
              break enabled;
            }
            b = true;
          }
          break decided;
        }
        b = false;
      }
      Object[] parameters2 = ReflectionCache.packArgs(plugin, iconKey, b);
      Method obtained5 = ReflectionCache.getMethod(7017781901659070306L, ingredient);
      Icon icon;
      try {
        icon = (Icon) obtained5.invoke(this, parameters2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      wrapper.add(iconLabel, decodeString(-2099741400 - -6024, 2099741400 - 3015, (int) ingredient));
      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));
      Object[] parameters3 = ReflectionCache.packArgs(plugin, nameKey);
      Method obtained6 = ReflectionCache.getMethod(7017962896052918103L, ingredient);
      String nameText;
      try {
        nameText = (String) obtained6.invoke(this, parameters3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel name = new JLabel(nameText);
      name.setFont(name.getFont().deriveFont(13.0F).deriveFont(1));
      name.setForeground(fg);
      box.add(name);
      box.add(Box.createVerticalStrut(JBUI.scale(3)));
      Object[] parameters4 = ReflectionCache.packArgs(dateKey, (char) dateSuffix, plugin);
      Method obtained7 = ReflectionCache.getMethod(7017939734029856527L, ingredient);
      String dateText;
      try {
        dateText = (String) obtained7.invoke(this, parameters4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel date = new JLabel(dateText);
      Color color;
      colored:
      {
        plain:
        {
          Object current;
          computed:
          {
            current = componentRef;
            if (ingredient <= 0L) {
              break computed;
            }
            if (key != null) {
              if (current == null) {
                break plain;
              }
              current = componentRef;
            }
            Object[] parameters5 = ReflectionCache.packArgs(expiredKey);
            Method obtained8 = ReflectionCache.getMethod(7094467745763042826L, ingredient);
            try {
              current = obtained8.invoke(current, parameters5);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean highlighted = (Boolean) current;
          if (key != null) {
            if (!highlighted) {
              break plain;
            }
            highlighted = banRehab;
          }
          if (highlighted) {
            Object[] parameters5 = ReflectionCache.packArgs();
            Method obtained8 = ReflectionCache.getMethod(7018098192268695925L, ingredient);
            try {
              color = (JBColor) obtained8.invoke(null, parameters5);
              break colored;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] parameters5 = ReflectionCache.packArgs(colorKey, (char) colorSuffix);
          Method obtained8 = ReflectionCache.getMethod(7018040704493435013L, ingredient);
          try {
            color = (JBColor) obtained8.invoke(null, parameters5);
            break colored;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        color = fg;
      }
      Color dateColor = color;
      decorated:
      {
        sized:
        {
          date.setForeground(dateColor);
          if (key == null) {
            break decorated;
          }
          if (SystemInfo.isWindows) {
            break sized;
          }
          Font dateFont = date.getFont();
          date.setFont(dateFont.deriveFont(dateFont.getSize() - 1.0F));
        }
        box.add(date);
        box.add(Box.createVerticalGlue());
        wrapper.add(box, decodeString(-2099741400 - -6025, 2099741400 - 26020, (int) ingredient));
      }
      SelectablePanel panel = SelectablePanel.wrap(wrapper);
      int insetValue;
      String marker;
      copied:
      {
        toggled:
        {
          transparent:
          {
            insetValue = ReflectionCache.getField(7018731065121886361L, ingredient).getBoolean(this) ? 1 : 0;
            marker = key;
            if (ingredient <= 0L) {
              break copied;
            }
            if (marker == null) {
              break toggled;
            }
            if (insetValue != 0) {
              break transparent;
            }
            panel.setOpaque(false);
          }
          insetValue = banRehab ? 1 : 0;
        }
        marker = key;
      }
      themed:
      {
        selected:
        {
          if (marker == null) {
            break themed;
          }
          if (insetValue == 0) {
            break selected;
          }
          panel.setSelectionColor(UIUtil.getListBackground(banRehab, true));
        }
        panel.setBackground(UIUtil.getListBackground());
        panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        insetValue = 0;
      }
      JBInsets leftRightInsets = JBUI.insets(insetValue, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      panel.setSelectionInsets(leftRightInsets);
      panel.setBorder(JBUI.Borders.empty(leftRightInsets));
      Component container = panel;
      Component result;
      String nextKey;
      finished:
      {
        described:
        {
          int other;
          opaque:
          {
            grouped:
            {
              String groupKey;
              compared:
              {
                copiedKey:
                {
                  recheck:
                  {
                    Object[] parameters6 = ReflectionCache.packArgs(otherKey, plugin);
                    Method obtained9 = ReflectionCache.getMethod(7018815811268440370L, ingredient);
                    try {
                      other = ((Boolean) obtained9.invoke(this, parameters6)) ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (key == null) {
                      break copiedKey;
                    }
                    if (other == 0) {
                      break recheck;
                    }
                    firstOther:
                    {
                      previous:
                      {
                        limited:
                        {
                          other = index;
                          groupKey = key;
                          if (ingredient <= 0L) {
                            break previous;
                          }
                          if (groupKey == null) {
                            break limited;
                          }
                          if (other == 0) {
                            break firstOther;
                          }
                          Object[] parameters7 = ReflectionCache.packArgs(otherKey,
                            (ActionContext) list.getModel().getElementAt(index - 1));
                          Method obtained10 = ReflectionCache.getMethod(7018815811268440370L, ingredient);
                          try {
                            other = ((Boolean) obtained10.invoke(this, parameters7)) ? 1 : 0;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        groupKey = key;
                      }
                      if (ingredient > 0L) {
                        if (groupKey != null) {
                          if (other == 0) {
                            break firstOther;
                          }
                          break recheck;
                        }
                        break copiedKey;
                      }
                      break compared;
                    }
                    Object[] parameters7 = ReflectionCache.packArgs(decodeString(-2099741400 - -6026, -2099741400 - -8418, (int) ingredient),
                      messageKey, new Object[0]);
                    Method obtained10 = ReflectionCache.getMethod(7091571647871205884L, ingredient);
                    Object caption;
                    try {
                      caption = obtained10.invoke(null, parameters7);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] parameters8 = ReflectionCache.packArgs(list, panel, headerKey, caption, false);
                    Method obtained11 = ReflectionCache.getMethod(7018241572673825439L, ingredient);
                    try {
                      container = (JPanel) obtained11.invoke(this, parameters8);
                      break grouped;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  Object[] parameters6 = ReflectionCache.packArgs(otherKey, plugin);
                  Method obtained9 = ReflectionCache.getMethod(7018815811268440370L, ingredient);
                  try {
                    other = ((Boolean) obtained9.invoke(this, parameters6)) ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                groupKey = key;
              }
              if (groupKey == null) {
                break opaque;
              }
              if (other != 0) {
                break grouped;
              }
              other = index;
              if (ingredient < 0L || key == null) {
                break opaque;
              }
              if (other != 0) {
                break grouped;
              }
              Object[] parameters7 = ReflectionCache.packArgs(decodeString(-2099741400 - -6027, -2099741400 - -2538, (int) ingredient),
                messageKey, new Object[0]);
              Method obtained10 = ReflectionCache.getMethod(7091571647871205884L, ingredient);
              Object caption;
              try {
                caption = obtained10.invoke(null, parameters7);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] parameters8 = ReflectionCache.packArgs(list, panel, headerKey, caption, true);
              Method obtained11 = ReflectionCache.getMethod(7018241572673825439L, ingredient);
              try {
                container = (JPanel) obtained11.invoke(this, parameters8);
                break grouped;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            result = container;
            nextKey = key;
            if (ingredient < 0L) {
              break finished;
            }
            if (nextKey == null) {
              break described;
            }
            ((JPanel) result).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
              name.getText(),
              decodeString(-2099741400 - -6028, 2099741400 - 8647, (int) ingredient),
              date.getText()
            ));
            other = ReflectionCache.getField(7018731065121886361L, ingredient).getBoolean(this) ? 1 : 0;
          }
          if (other == 0) {
            ((JPanel) container).setOpaque(false);
          }
          result = container;
        }
        nextKey = SessionContext.getKey();
      }
      if (ingredient > 0L) {
        if (nextKey != null) {
          return result;
        }
        nextKey = "";
      }
      StringResources.setKey(nextKey);
      return result;
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  @Nls
  private String getPluginName(ActionContext plugin, long ingredient) {
    try {
      long messageKey = ingredient ^ 0x108ef4c25b79L;
      try {
        if (plugin == (ActionContext) ReflectionCache.getField(9066565435028636118L, ingredient).get(null)) {
          Object[] parameters = ReflectionCache.packArgs(decodeString(1109507550 + (char) -13673, 1109638620 - (char) -7191, (int) ingredient),
            messageKey, new Object[0]);
          Method obtained = ReflectionCache.getMethod(9127171643693751612L, ingredient);
          try {
            return (String) obtained.invoke(null, parameters);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      Object retrieved = ReflectionCache.getField(9053378823102896379L, ingredient).get(this);
      Object[] parameters3 = ReflectionCache.packArgs(plugin);
      Method obtained4 = ReflectionCache.getMethod(9079201518801544116L, ingredient);
      try {
        return (String) obtained4.invoke(retrieved, parameters3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  @NotNull
  private JPanel createGroupHeaderPanel(JList list, SelectablePanel listItem, @Nls long pluginName, @Nls String now, boolean b) {
    try {
      Box box = new JBBox(0);
      box.setOpaque(ReflectionCache.getField(-2768069921416320917L, pluginName).getBoolean(this));
      box.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(now);
      separator.setHideLine(b);
      separator.setCaptionCentered(false);
      box.add(separator);
      JPanel panel = new CellPanel(this, new BorderLayout());
      try {
        panel.add(listItem, decodeString(-2134474950 - -(char) -21238, -2134474950 - -(char) -26234, (int) pluginName));
        panel.add(box, decodeString(-2134474950 - -(char) -21237, -2134474950 - -(char) -7437, (int) pluginName));
        return panel;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  private boolean isSelectedPlugin(long ingredient, ActionContext pluginDescriptor) {
    try {
      long referenceKey = ingredient ^ 0x6fb6e157f514L;
      String s = StringResources.getKey();
      try {
        Object retrieved = ReflectionCache.getField(3883632911947780282L, ingredient).get(this);
        Object[] parameters = ReflectionCache.packArgs(referenceKey);
        Method obtained = ReflectionCache.getMethod(3861771262861430417L, ingredient);
        ActionContext reference;
        try {
          reference = (ActionContext) obtained.invoke(retrieved, parameters);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean b = pluginDescriptor.equals(reference);
        if (s != null) {
          b = !b;
        }
        return b;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  @NlsContexts.Label
  private String getPluginDateText(long ingredient, char ingredient2, ActionContext action) {
    try {
      long mixedKey = ingredient << 16 | (long) ingredient2 << 48 >>> 48;
      long hiddenKey = mixedKey ^ 0x38965db8b442L;
      long infoKey = mixedKey ^ 0x5dfca0b26db9L;
      long statusPair = mixedKey ^ 0x6f55f63a4245L;
      long statusKey = statusPair >>> 16;
      int statusSuffix = (int) (statusPair << 48 >>> 48);
      long otherKey = mixedKey ^ 0x3b26cc7b2d78L;
      long messageKey = mixedKey ^ 0x543402073e40L;
      long checkKey = mixedKey ^ 0x3cc8249b62c0L;
      long dateKey = mixedKey ^ 0x7e4e8200efb2L;
      String s = StringResources.getKey();
      ActionContext target;
      checked:
      {
        target = action;
        if (s == null) {
          break checked;
        }
        if (target == (ActionContext) ReflectionCache.getField(1795719654613902575L, mixedKey).get(null)) {
          return " ";
        }
        target = action;
      }
      Object[] parameters = ReflectionCache.packArgs(target, hiddenKey);
      Method obtained = ReflectionCache.getMethod(1954655494976507724L, mixedKey);
      boolean hidden;
      try {
        hidden = (Boolean) obtained.invoke(null, parameters);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hidden) {
        return " ";
      }
      Object retrieved = ReflectionCache.getField(1773666910241750466L, mixedKey).get(this);
      Object[] parameters2 = ReflectionCache.packArgs(action, infoKey);
      Method obtained2 = ReflectionCache.getMethod(1796583175353016400L, mixedKey);
      ActionContextInfo settingsInfo;
      try {
        settingsInfo = (ActionContextInfo) obtained2.invoke(retrieved, parameters2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentRef resolved;
      resolve:
      {
        Object current;
        fetch:
        {
          lookup:
          {
            present:
            {
              current = settingsInfo;
              if (ingredient2 < '\0') {
                break fetch;
              }
              if (s == null) {
                break lookup;
              }
              if (current != null) {
                break present;
              }
              resolved = null;
              break resolve;
            }
            current = settingsInfo;
          }
          Object[] parameters3 = ReflectionCache.packArgs(statusKey, (char) statusSuffix);
          Method obtained3 = ReflectionCache.getMethod(1985692411168053445L, mixedKey);
          try {
            current = obtained3.invoke(current, parameters3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        resolved = (ComponentRef) current;
      }
      ComponentRef componentRef = resolved;
      Object current;
      dated:
      {
        String marker;
        afterCheck:
        {
          afterLookup:
          {
            known:
            {
              current = componentRef;
              marker = s;
              if (ingredient < 0L) {
                break afterCheck;
              }
              if (marker == null) {
                break afterLookup;
              }
              if (current != null) {
                break known;
              }
              Object[] parameters4 = ReflectionCache.packArgs(otherKey, action);
              Method obtained4 = ReflectionCache.getMethod(1774132269308676299L, mixedKey);
              boolean other;
              try {
                other = (Boolean) obtained4.invoke(this, parameters4);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (other) {
                Object[] parameters5 = ReflectionCache.packArgs(decodeString(-1259844840 - 24023, 1259844840 + (char) -28913, (int) mixedKey),
                  messageKey, new Object[0]);
                Method obtained5 = ReflectionCache.getMethod(1987071474898778117L, mixedKey);
                try {
                  return (String) obtained5.invoke(null, parameters5);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] parameters5 = ReflectionCache.packArgs(decodeString(-1259844840 - 24024, -1259844840 - 22029, (int) mixedKey),
                messageKey, new Object[0]);
              Method obtained5 = ReflectionCache.getMethod(1987071474898778117L, mixedKey);
              try {
                return (String) obtained5.invoke(null, parameters5);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            current = componentRef;
          }
          if (ingredient < 0L) {
            break dated;
          }
          marker = s;
        }
        expiry:
        {
          valid:
          {
            if (marker == null) {
              break expiry;
            }
            Object[] parameters4 = ReflectionCache.packArgs(checkKey);
            Method obtained4 = ReflectionCache.getMethod(1985437618234679283L, mixedKey);
            boolean flagged;
            try {
              flagged = (Boolean) obtained4.invoke(current, parameters4);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!flagged) {
              break valid;
            }
            Object[] parameters5 = ReflectionCache.packArgs(decodeString(-1259844840 - 24021, -1259844840 - 24599, (int) mixedKey),
              messageKey, new Object[0]);
            Method obtained5 = ReflectionCache.getMethod(1987071474898778117L, mixedKey);
            try {
              return (String) obtained5.invoke(null, parameters5);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = componentRef;
        }
        Object[] parameters4 = ReflectionCache.packArgs(dateKey);
        Method obtained4 = ReflectionCache.getMethod(1800285162984476774L, mixedKey);
        try {
          current = obtained4.invoke(current, parameters4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = (Date) current;
      Object text;
      formatted:
      {
        fallback:
        {
          int id;
          text = date;
          if (ingredient <= 0L) {
            break formatted;
          }
          if (text == null) {
            break fallback;
          }
          id = componentRef instanceof TrialStatus ? 1 : 0;
          if (ingredient2 > '\0') {
            if (id != 0) {
              break fallback;
            }
            id = -1259844840 - 24019;
          }
          Object[] parameters5 = ReflectionCache.packArgs(decodeString(id, -1259844840 - 24695, (int) mixedKey), messageKey,
            new Object[]{});
          Method obtained5 = ReflectionCache.getMethod(1987071474898778117L, mixedKey);
          try {
            return (String) obtained5.invoke(null, parameters5);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] parameters5 = ReflectionCache.packArgs(decodeString(-1259844840 - 24022, 1259844840 + (char) -16739, (int) mixedKey),
          messageKey, new Object[0]);
        Method obtained5 = ReflectionCache.getMethod(1987071474898778117L, mixedKey);
        try {
          text = obtained5.invoke(null, parameters5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (String) text;
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  private Icon getPluginIcon(ActionContext descriptor, long ingredient, boolean currentSessionSourceMode) {
    try {
      long otherKey = ingredient ^ 0x79839ab33b83L;
      long codeKey = ingredient ^ 0x6f86182835c3L;
      String s = StringResources.getKey();
      Icon icon;
      loaded:
      {
        Object returned;
        cached:
        {
          fallback:
          {
            returned = this;
            if (s == null) {
              break cached;
            }
            Object[] parameters = ReflectionCache.packArgs(otherKey, descriptor);
            Method obtained = ReflectionCache.getMethod(1037438988312092208L, ingredient);
            boolean b1;
            try {
              b1 = (Boolean) obtained.invoke(returned, parameters);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!b1) {
              break fallback;
            }
            Object retrieved = ReflectionCache.getField(1037327395474928207L, ingredient).get(this);
            Object[] parameters2 = ReflectionCache.packArgs(codeKey);
            Method obtained2 = ReflectionCache.getMethod(970634900854474472L, ingredient);
            Object code;
            try {
              code = obtained2.invoke(descriptor, parameters2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parameters3 = ReflectionCache.packArgs(code);
            Method obtained3 = ReflectionCache.getMethod(968007510347079257L, ingredient);
            try {
              returned = obtained3.invoke(retrieved, parameters3);
              break cached;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
          break loaded;
        }
        icon = (Icon) returned;
      }
      Object result = icon;
      if (ingredient > 0L
        && descriptor == (ActionContext) ReflectionCache.getField(1013572864118026772L, ingredient).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      replaced:
      {
        Object current;
        missing:
        {
          current = result;
          if (s == null) {
            break missing;
          }
          if (current != null) {
            break replaced;
          }
          current = AllIcons.Plugins.PluginLogo;
        }
        result = current;
      }
      if (currentSessionSourceMode) {
        LayeredIcon resultIcon = new LayeredIcon(2);
        resultIcon.setIcon((Icon) result, 0, 0);
        resultIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = resultIcon;
      }
      return (Icon) result;
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  @NotNull
  private static JBColor getNamedColor(long ingredient, char itemID) {
    try {
      long key = ingredient << 16 | (long) itemID << 48 >>> 48;
      try {
        JBColor optional = JBColor.namedColor(decodeString(-417064740 - -31824, -417064740 - -(char) -10365, (int) key),
          new JBColor(new Color(13050413), DarculaColors.RED));
        return optional;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object descriptor, int entrySteering, boolean exprNum, boolean listRef) {
    try {
      long key = 135990818789617L;
      Object[] parameters3 = ReflectionCache.packArgs(list, key ^ 0x3449a9553bffL, (ActionContext) descriptor, entrySteering, exprNum,
        listRef);
      Method obtained = ReflectionCache.getMethod(6552417089955232938L, key);
      try {
        return (Component) obtained.invoke(this, parameters3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable eliminated) {
      throw sneakyThrow(eliminated);
    }
  }

  private static IllegalStateException propagate(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xfffff7be) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 205;
          break;
        case 1:
          mask = 229;
          break;
        case 2:
          mask = 65;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 167;
          break;
        case 5:
          mask = 85;
          break;
        case 6:
          mask = 44;
          break;
        case 7:
          mask = 126;
          break;
        case 8:
          mask = 146;
          break;
        case 9:
          mask = 151;
          break;
        case 10:
          mask = 139;
          break;
        case 11:
          mask = 228;
          break;
        case 12:
          mask = 183;
          break;
        case 13:
          mask = 223;
          break;
        case 14:
          mask = 222;
          break;
        case 15:
          mask = 174;
          break;
        case 16:
          mask = 254;
          break;
        case 17:
          mask = 32;
          break;
        case 18:
          mask = 111;
          break;
        case 19:
          mask = 125;
          break;
        case 20:
          mask = 97;
          break;
        case 21:
          mask = 221;
          break;
        case 22:
          mask = 180;
          break;
        case 23:
          mask = 96;
          break;
        case 24:
          mask = 53;
          break;
        case 25:
          mask = 153;
          break;
        case 26:
          mask = 225;
          break;
        case 27:
          mask = 128;
          break;
        case 28:
          mask = 141;
          break;
        case 29:
          mask = 164;
          break;
        case 30:
          mask = 119;
          break;
        case 31:
          mask = 57;
          break;
        case 32:
          mask = 112;
          break;
        case 33:
          mask = 214;
          break;
        case 34:
          mask = 231;
          break;
        case 35:
          mask = 184;
          break;
        case 36:
          mask = 15;
          break;
        case 37:
          mask = 51;
          break;
        case 38:
          mask = 238;
          break;
        case 39:
          mask = 166;
          break;
        case 40:
          mask = 142;
          break;
        case 41:
          mask = 72;
          break;
        case 42:
          mask = 41;
          break;
        case 43:
          mask = 252;
          break;
        case 44:
          mask = 135;
          break;
        case 45:
          mask = 46;
          break;
        case 46:
          mask = 253;
          break;
        case 47:
          mask = 197;
          break;
        case 48:
          mask = 217;
          break;
        case 49:
          mask = 239;
          break;
        case 50:
          mask = 162;
          break;
        case 51:
          mask = 156;
          break;
        case 52:
          mask = 246;
          break;
        case 53:
          mask = 12;
          break;
        case 54:
          mask = 121;
          break;
        case 55:
          mask = 71;
          break;
        case 56:
          mask = 176;
          break;
        case 57:
          mask = 218;
          break;
        case 58:
          mask = 122;
          break;
        case 59:
          mask = 161;
          break;
        case 60:
          mask = 220;
          break;
        case 61:
          mask = 226;
          break;
        case 62:
          mask = 106;
          break;
        case 63:
          mask = 68;
          break;
        case 64:
          mask = 27;
          break;
        case 65:
          mask = 59;
          break;
        case 66:
          mask = 116;
          break;
        case 67:
          mask = 79;
          break;
        case 68:
          mask = 144;
          break;
        case 69:
          mask = 165;
          break;
        case 70:
          mask = 160;
          break;
        case 71:
          mask = 233;
          break;
        case 72:
          mask = 133;
          break;
        case 73:
          mask = 8;
          break;
        case 74:
          mask = 200;
          break;
        case 75:
          mask = 185;
          break;
        case 76:
          mask = 251;
          break;
        case 77:
          mask = 131;
          break;
        case 78:
          mask = 7;
          break;
        case 79:
          mask = 86;
          break;
        case 80:
          mask = 124;
          break;
        case 81:
          mask = 99;
          break;
        case 82:
          mask = 5;
          break;
        case 83:
          mask = 250;
          break;
        case 84:
          mask = 80;
          break;
        case 85:
          mask = 102;
          break;
        case 86:
          mask = 67;
          break;
        case 87:
          mask = 152;
          break;
        case 88:
          mask = 120;
          break;
        case 89:
          mask = 26;
          break;
        case 90:
          mask = 35;
          break;
        case 91:
          mask = 212;
          break;
        case 92:
          mask = 204;
          break;
        case 93:
          mask = 224;
          break;
        case 94:
          mask = 213;
          break;
        case 95:
          mask = 45;
          break;
        case 96:
          mask = 94;
          break;
        case 97:
          mask = 177;
          break;
        case 98:
          mask = 62;
          break;
        case 99:
          mask = 3;
          break;
        case 100:
          mask = 172;
          break;
        case 101:
          mask = 199;
          break;
        case 102:
          mask = 216;
          break;
        case 103:
          mask = 75;
          break;
        case 104:
          mask = 84;
          break;
        case 105:
          mask = 127;
          break;
        case 106:
          mask = 18;
          break;
        case 107:
          mask = 92;
          break;
        case 108:
          mask = 100;
          break;
        case 109:
          mask = 169;
          break;
        case 110:
          mask = 55;
          break;
        case 111:
          mask = 39;
          break;
        case 112:
          mask = 157;
          break;
        case 113:
          mask = 132;
          break;
        case 114:
          mask = 11;
          break;
        case 115:
          mask = 173;
          break;
        case 116:
          mask = 149;
          break;
        case 117:
          mask = 170;
          break;
        case 118:
          mask = 207;
          break;
        case 119:
          mask = 29;
          break;
        case 120:
          mask = 91;
          break;
        case 121:
          mask = 28;
          break;
        case 122:
          mask = 21;
          break;
        case 123:
          mask = 95;
          break;
        case 124:
          mask = 202;
          break;
        case 125:
          mask = 14;
          break;
        case 126:
          mask = 210;
          break;
        case 127:
          mask = 191;
          break;
        case 128:
          mask = 154;
          break;
        case 129:
          mask = 147;
          break;
        case 130:
          mask = 113;
          break;
        case 131:
          mask = 78;
          break;
        case 132:
          mask = 33;
          break;
        case 133:
          mask = 52;
          break;
        case 134:
          mask = 192;
          break;
        case 135:
          mask = 93;
          break;
        case 136:
          mask = 234;
          break;
        case 137:
          mask = 104;
          break;
        case 138:
          mask = 2;
          break;
        case 139:
          mask = 107;
          break;
        case 140:
          mask = 43;
          break;
        case 141:
          mask = 188;
          break;
        case 142:
          mask = 244;
          break;
        case 143:
          mask = 236;
          break;
        case 144:
          mask = 137;
          break;
        case 145:
          mask = 159;
          break;
        case 146:
          mask = 24;
          break;
        case 147:
          mask = 134;
          break;
        case 148:
          mask = 129;
          break;
        case 149:
          mask = 6;
          break;
        case 150:
          mask = 175;
          break;
        case 151:
          mask = 101;
          break;
        case 152:
          mask = 196;
          break;
        case 153:
          mask = 145;
          break;
        case 154:
          mask = 19;
          break;
        case 155:
          mask = 16;
          break;
        case 156:
          mask = 248;
          break;
        case 157:
          mask = 115;
          break;
        case 158:
          mask = 243;
          break;
        case 159:
          mask = 40;
          break;
        case 160:
          mask = 60;
          break;
        case 161:
          mask = 74;
          break;
        case 162:
          mask = 118;
          break;
        case 163:
          mask = 76;
          break;
        case 164:
          mask = 105;
          break;
        case 165:
          mask = 36;
          break;
        case 166:
          mask = 63;
          break;
        case 167:
          mask = 25;
          break;
        case 168:
          mask = 90;
          break;
        case 169:
          mask = 82;
          break;
        case 170:
          mask = 178;
          break;
        case 171:
          mask = 49;
          break;
        case 172:
          mask = 247;
          break;
        case 173:
          mask = 109;
          break;
        case 174:
          mask = 54;
          break;
        case 175:
          mask = 201;
          break;
        case 176:
          mask = 193;
          break;
        case 177:
          mask = 31;
          break;
        case 178:
          mask = 219;
          break;
        case 179:
          mask = 242;
          break;
        case 180:
          mask = 88;
          break;
        case 181:
          mask = 206;
          break;
        case 182:
          mask = 1;
          break;
        case 183:
          mask = 37;
          break;
        case 184:
          mask = 64;
          break;
        case 185:
          mask = 77;
          break;
        case 186:
          mask = 17;
          break;
        case 187:
          mask = 158;
          break;
        case 188:
          mask = 20;
          break;
        case 189:
          mask = 187;
          break;
        case 190:
          mask = 150;
          break;
        case 191:
          mask = 155;
          break;
        case 192:
          mask = 42;
          break;
        case 193:
          mask = 0;
          break;
        case 194:
          mask = 22;
          break;
        case 195:
          mask = 179;
          break;
        case 196:
          mask = 83;
          break;
        case 197:
          mask = 209;
          break;
        case 198:
          mask = 143;
          break;
        case 199:
          mask = 13;
          break;
        case 200:
          mask = 194;
          break;
        case 201:
          mask = 148;
          break;
        case 202:
          mask = 195;
          break;
        case 203:
          mask = 241;
          break;
        case 204:
          mask = 186;
          break;
        case 205:
          mask = 10;
          break;
        case 206:
          mask = 114;
          break;
        case 207:
          mask = 38;
          break;
        case 208:
          mask = 66;
          break;
        case 209:
          mask = 34;
          break;
        case 210:
          mask = 23;
          break;
        case 211:
          mask = 61;
          break;
        case 212:
          mask = 50;
          break;
        case 213:
          mask = 48;
          break;
        case 214:
          mask = 140;
          break;
        case 215:
          mask = 163;
          break;
        case 216:
          mask = 136;
          break;
        case 217:
          mask = 58;
          break;
        case 218:
          mask = 69;
          break;
        case 219:
          mask = 168;
          break;
        case 220:
          mask = 249;
          break;
        case 221:
          mask = 81;
          break;
        case 222:
          mask = 230;
          break;
        case 223:
          mask = 130;
          break;
        case 224:
          mask = 189;
          break;
        case 225:
          mask = 70;
          break;
        case 226:
          mask = 232;
          break;
        case 227:
          mask = 4;
          break;
        case 228:
          mask = 123;
          break;
        case 229:
          mask = 181;
          break;
        case 230:
          mask = 30;
          break;
        case 231:
          mask = 227;
          break;
        case 232:
          mask = 87;
          break;
        case 233:
          mask = 237;
          break;
        case 234:
          mask = 103;
          break;
        case 235:
          mask = 208;
          break;
        case 236:
          mask = 73;
          break;
        case 237:
          mask = 171;
          break;
        case 238:
          mask = 240;
          break;
        case 239:
          mask = 138;
          break;
        case 240:
          mask = 203;
          break;
        case 241:
          mask = 245;
          break;
        case 242:
          mask = 255;
          break;
        case 243:
          mask = 235;
          break;
        case 244:
          mask = 198;
          break;
        case 245:
          mask = 117;
          break;
        case 246:
          mask = 47;
          break;
        case 247:
          mask = 98;
          break;
        case 248:
          mask = 89;
          break;
        case 249:
          mask = 190;
          break;
        case 250:
          mask = 182;
          break;
        case 251:
          mask = 110;
          break;
        case 252:
          mask = 9;
          break;
        case 253:
          mask = 108;
          break;
        case 254:
          mask = 215;
          break;
        default:
          mask = 211;
          break;
      }
      int combined;
      int evenKey = ((combined = seed ^ key) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
