package com.intellij.ide.remote2;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.access.ApplicationDescriptor;
import com.intellij.ide.access.LicenseResult;
import com.intellij.ide.access.PageHandle;
import com.intellij.ide.access.SessionContext;
import com.intellij.ide.access.UrlProvider;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.consent.PageContext;
import com.intellij.ide.access.consent.SessionOptions;
import com.intellij.ide.consent.model.EventFilter;
import com.intellij.ide.consent.model.EventLogger;
import com.intellij.ide.remote.AccountSync;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.ClientDescriptor;
import com.intellij.ide.access.remote.CollectionHandler;
import com.intellij.ide.remote.Request;
import com.intellij.ide.remote.RequestType;
import com.intellij.ide.remote.SharingSession;
import com.intellij.ide.access.service.ActionContext;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.ide.consent2.RemoteServiceProxy;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import app.reflect.ReflectionCache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HelpActions {

  private static final Logger LOG;
  private final List<Consumer<String>> listeners = new ArrayList<>();

  @NotNull private final Connection connection;
  @NotNull private final ActionContext service;
  @NotNull private final EventLogger settings;
  @NotNull private final Runnable callback;
  @Nullable private PageContext helper;

  public HelpActions(@NotNull Connection connection,
                     @NotNull EventLogger settings,
                     @NotNull Runnable callback,
                     long key) {
    try {
      long syncKey = key ^ 0x2f55d4254fcdL;
      this.connection = connection;
      Object[] syncArgs = ReflectionCache.packArgs(syncKey);
      Method syncMethod = ReflectionCache.getMethod(8196188054850572486L, key);
      AccountSync sync;
      try {
        sync = (AccountSync)syncMethod.invoke(connection, syncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = new RemoteServiceProxy(sync,
        (ClientDescriptor)ReflectionCache.getField(8196397802089590168L, key).get(null));
      this.callback = callback;
      this.settings = settings;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @Nullable PageContext getHelper(long key) {
    try {
      return (PageContext)ReflectionCache.getField(-2365112589696476538L, key).get(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NlsSafe @NotNull String getFullApplicationName2(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  public @NotNull String getVersionName2(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(long key, char salt) {
    try {
      long mixedKey = key << 16 | (long)salt << 48 >>> 48;
      long messageKey = mixedKey ^ 0x4c35cc68145fL;
      long paramKey = mixedKey ^ 0xd4d4d06b136L;
      long contextKey = mixedKey ^ 0x4c91e343f273L;
      long flagKey = mixedKey ^ 0x1453568a89aaL;
      Object[] openTitleArgs = ReflectionCache.packArgs(decode(2055832950 - (char) -18844, 2055832950 - (char) -28793, (int)mixedKey),
                                                messageKey, new Object[0]);
      Method openTitleMethod = ReflectionCache.getMethod(3570341835820241434L, mixedKey);
      String openTitle;
      try {
        openTitle = (String)openTitleMethod.invoke(null, openTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction openHelpAction = new OpenHelpAction(this, openTitle);
      String marker = ProductInfo.getMarker();
      Object[] closeTitleArgs = ReflectionCache.packArgs(decode(2055832950 - (char) -18845, -2055832950 - -(char) -8283, (int)mixedKey),
                                                 messageKey, new Object[0]);
      Method closeTitleMethod = ReflectionCache.getMethod(3570341835820241434L, mixedKey);
      String closeTitle;
      try {
        closeTitle = (String)closeTitleMethod.invoke(null, closeTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CloseAction closeAction = new CloseAction(this, closeTitle);
      String settingsTitleKey = decode(2055832950 - (char) -18842, -2055832950 - -(char) -31135, (int)mixedKey);
      Object[] titleParams = new Object[1];
      Object[] paramArgs = ReflectionCache.packArgs(paramKey);
      Method paramMethod = ReflectionCache.getMethod(3707635288943220490L, mixedKey);
      String param;
      try {
        param = (String)paramMethod.invoke(this, paramArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      titleParams[0] = param;
      Object[] settingsTitleArgs = ReflectionCache.packArgs(settingsTitleKey, messageKey, titleParams);
      Method settingsTitleMethod = ReflectionCache.getMethod(3570341835820241434L, mixedKey);
      String settingsTitle;
      try {
        settingsTitle = (String)settingsTitleMethod.invoke(null, settingsTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction settingsAction = new SettingsAction(this, settingsTitle);
      Object eventLogger = ReflectionCache.getField(3707862414387477756L, mixedKey).get(this);
      Object[] contextArgs = ReflectionCache.packArgs(contextKey);
      Method contextMethod = ReflectionCache.getMethod(3670688404053346806L, mixedKey);
      SessionContext context;
      try {
        context = (SessionContext)contextMethod.invoke(eventLogger, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null) {
        if (context != null) {
          Object[] flagArgs = ReflectionCache.packArgs(flagKey);
          Method flagMethod = ReflectionCache.getMethod(3620636053612216512L, mixedKey);
          boolean flag;
          try {
            flag = (Boolean)flagMethod.invoke(context, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag) {
            settingsAction.putValue(decode(2055832950 - (char) -18843, 2055832950 - (char) -4537, (int)mixedKey), true);
            Object[] emptyListArgs = ReflectionCache.packArgs(new Action[]{settingsAction, closeAction});
            Method emptyListMethod = ReflectionCache.getMethod(3667427413556876796L, mixedKey);
            try {
              return (List)emptyListMethod.invoke(null, emptyListArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        openHelpAction.putValue(decode(2055832950 - (char) -18848, 2055832950 - (char) -3210, (int)mixedKey), true);
      }
      Action[] actions = new Action[2];
      actions[0] = openHelpAction;
      actions[1] = closeAction;
      Object[] listArgs = ReflectionCache.packArgs(actions);
      Method listMethod = ReflectionCache.getMethod(3667427413556876796L, mixedKey);
      try {
        return (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openHelpPage(long key) {
    try {
      long eventKey = key ^ 0x5233f436574L;
      long persistenceKey = key ^ 0x360223f23b69L;
      long controllerKey = key ^ 0xd7cb12828daL;
      long pageKey = key ^ 0x55e3c43aba75L;
      long urlKey = key ^ 0x72d274621746L;
      Object app = ReflectionCache.getField(8885084889562629645L, key).get(this);
      Object[] eventArgs = ReflectionCache.packArgs(eventKey,
                                            ReflectionCache.getField(8895084459782795639L, key).get(null),
                                            ReflectionCache.getField(8895108803775043479L, key).get(null));
      Method eventMethod = ReflectionCache.getMethod(8885117173065138711L, key);
      try {
        eventMethod.invoke(app, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] persistenceArgs = ReflectionCache.packArgs(persistenceKey);
      Method persistenceMethod = ReflectionCache.getMethod(8762460214029403609L, key);
      Object persistence;
      try {
        persistence = persistenceMethod.invoke(null, persistenceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] controllerArgs = ReflectionCache.packArgs(controllerKey);
      Method controllerMethod = ReflectionCache.getMethod(8748937780619268255L, key);
      UrlProvider controller;
      try {
        controller = (UrlProvider)controllerMethod.invoke(persistence, controllerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object store = ReflectionCache.getField(8895418825175938298L, key).get(this);
      Object[] pageArgs = ReflectionCache.packArgs(pageKey);
      Method pageMethod = ReflectionCache.getMethod(8860549511501021680L, key);
      Object page;
      try {
        page = pageMethod.invoke(store, pageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionCache.packArgs(page, false, urlKey);
      Method urlMethod = ReflectionCache.getMethod(8748411027411086552L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(controller, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void performAsync(long key,
                           char salt,
                           Runnable beforeStart,
                           Runnable onFinish) {
    try {
      long mixedKey = key << 16 | (long)salt << 48 >>> 48;
      long startKey = mixedKey ^ 0x7579ea248bc9L;
      long runKey = mixedKey ^ 0x56043ea02a41L;
      Object indicator = ReflectionCache.getField(6910808904053318315L, mixedKey).get(this);
      Object[] startArgs = ReflectionCache.packArgs(startKey);
      Method startMethod = ReflectionCache.getMethod(6911320757229836490L, mixedKey);
      try {
        startMethod.invoke(indicator, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      beforeStart.run();
      Object[] runArgs = ReflectionCache.packArgs((Callable<AbstractStore>)() -> {
        try {
          long requestKey = 39369373922193L;
          Object[] requestArgs = ReflectionCache.packArgs(requestKey ^ 0x1b9858432ca6L);
          Method requestMethod = ReflectionCache.getMethod(3473296030888594450L, requestKey);
          try {
            return (AbstractStore)requestMethod.invoke(this, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<AbstractStore>)store -> {
        try {
          long storeKey = 105908655893481L;
          long errorMessageKey = storeKey ^ 0x57ac8ecf0f5eL;
          long notifyKey = storeKey ^ 0x6b5a9475e995L;
          long optionsKey = storeKey ^ 0x5708a1e4e972L;
          long applyKey = storeKey ^ 0x48fea87e23a9L;
          long refreshKey = storeKey ^ 0x68c054a1260L;
          long finishKey = storeKey ^ 0x390eed6bb73eL;
          String marker = ProductInfo.getMarker();
          if (marker != null) {
            return;
          }
          if ((ComponentRef)ReflectionCache.getField(2916077163902210059L, storeKey).get(store) == null) {
            ((Logger)ReflectionCache.getField(2915875729808931994L, storeKey).get(null))
              .error(decode(942655440 + 3140, 942655440 + 1358, (int)storeKey));
            Object[] messageArgs = ReflectionCache.packArgs(decode(942655440 + 3147, -942655440 - -393, (int)storeKey),
                                                    errorMessageKey, new Object[0]);
            Method messageMethod = ReflectionCache.getMethod(3066244785203251483L, storeKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionCache.packArgs(message, notifyKey,
                                                   ReflectionCache.getField(2915176570781510159L, storeKey).get(null));
            Method notifyMethod = ReflectionCache.getMethod(2915819699798940413L, storeKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              onFinish.run();
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object indicator2 = ReflectionCache.getField(2915485518251780093L, storeKey).get(this);
            Object optionsOwner = ReflectionCache.getField(2915485518251780093L, storeKey).get(this);
            Object[] optionsArgs = ReflectionCache.packArgs(optionsKey);
            Method optionsMethod = ReflectionCache.getMethod(3022474170410324727L, storeKey);
            Object options;
            try {
              options = optionsMethod.invoke(optionsOwner, optionsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionCache.packArgs(options, applyKey,
                                                  ReflectionCache.getField(2915986293357709473L, storeKey).get(store));
            Method applyMethod = ReflectionCache.getMethod(3037535751536096507L, storeKey);
            try {
              applyMethod.invoke(indicator2, applyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable)ReflectionCache.getField(2915656526780317428L, storeKey).get(this)).run();
            Object[] refreshArgs = ReflectionCache.packArgs(refreshKey);
            Method refreshMethod = ReflectionCache.getMethod(2915579145804055569L, storeKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object indicator3 = ReflectionCache.getField(2915485518251780093L, storeKey).get(this);
            Object[] finishArgs = ReflectionCache.packArgs(finishKey, false);
            Method finishMethod = ReflectionCache.getMethod(2915143283907889674L, storeKey);
            try {
              finishMethod.invoke(indicator3, finishArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Exception failure) {
            ((Logger)ReflectionCache.getField(2915875729808931994L, storeKey).get(null)).error(failure);
            Object[] notifyArgs = ReflectionCache.packArgs(failure.getMessage(), notifyKey,
                                                   ReflectionCache.getField(2915176570781510159L, storeKey).get(null));
            Method notifyMethod = ReflectionCache.getMethod(2915819699798940413L, storeKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          finally {
            onFinish.run();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<Exception>)error -> {
        try {
          long errorKey = 114830612892537L;
          long detailsKey = errorKey ^ 0x2e6c89c61d00L;
          long notifyKey = errorKey ^ 0x63784641c905L;
          ((Logger)ReflectionCache.getField(641566839469874186L, errorKey).get(null)).error(error);
          String marker = ProductInfo.getMarker();
          String message = error.getMessage();
          boolean missingSession;
          if (marker != null) {
            missingSession = error instanceof LicenseResult;
          }
          else {
            if (error instanceof LicenseResult) {
              LicenseResult result = (LicenseResult)error;
              Object[] detailsArgs = ReflectionCache.packArgs(detailsKey);
              Method detailsMethod = ReflectionCache.getMethod(774625920943843033L, errorKey);
              String details;
              try {
                details = (String)detailsMethod.invoke(result, detailsArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(details)) {
                Object[] messageArgs = ReflectionCache.packArgs(detailsKey);
                Method messageMethod = ReflectionCache.getMethod(774625920943843033L, errorKey);
                try {
                  message = (String)messageMethod.invoke(result, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            missingSession = error instanceof SessionNotFoundException;
          }
          EventFilter filter;
          if (missingSession) {
            filter = (EventFilter)ReflectionCache.getField(637808088682563562L, errorKey).get(null);
          }
          else {
            filter = (EventFilter)ReflectionCache.getField(640849834786228895L, errorKey).get(null);
          }
          Object[] notifyArgs = ReflectionCache.packArgs(message, notifyKey, filter);
          Method notifyMethod = ReflectionCache.getMethod(641510830871820909L, errorKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onFinish.run();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, runKey);
      Method runMethod = ReflectionCache.getMethod(6911240914201428184L, mixedKey);
      try {
        runMethod.invoke(null, runArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openProductPage(long key) {
    try {
      long descriptorKey = key ^ 0x326543667a0eL;
      long buildKey = key ^ 0x485a16bc3c39L;
      long numberKey = key ^ 0x569aa8ba0762L;
      long contextKey = key ^ 0x5184a4aefb12L;
      long valueKey = key ^ 0x2837c7620046L;
      long sourceKey = key ^ 0x6d94f2d3a571L;
      long nameKey = key ^ 0x665c45e60bc3L;
      long linksKey = key ^ 0x91bd1bc69bdL;
      long formatterKey = key ^ 0x6dba7545cd8dL;
      long urlKey = key ^ 0x22653f3bc236L;
      Object[] descriptorArgs = ReflectionCache.packArgs(descriptorKey);
      Method descriptorMethod = ReflectionCache.getMethod(4106587165639771326L, key);
      ApplicationDescriptor descriptor;
      try {
        descriptor = (ApplicationDescriptor)descriptorMethod.invoke(null, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String marker = ProductInfo.getMarker();
      Object[] buildArgs = ReflectionCache.packArgs(buildKey);
      Method buildMethod = ReflectionCache.getMethod(4106666302050730294L, key);
      Object build;
      try {
        build = buildMethod.invoke(descriptor, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionCache.packArgs(numberKey);
      Method numberMethod = ReflectionCache.getMethod(4048167683710910739L, key);
      int number;
      try {
        number = (Integer)numberMethod.invoke(build, numberArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildNumber = Integer.toString(number);
      Object eventLogger = ReflectionCache.getField(4185502313898276253L, key).get(this);
      Object[] contextArgs = ReflectionCache.packArgs(contextKey);
      Method contextMethod = ReflectionCache.getMethod(4292487564475220119L, key);
      SessionContext context;
      try {
        context = (SessionContext)contextMethod.invoke(eventLogger, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String contextValue;
      if (key <= 0L) {
        // a key that is not positive takes the context object itself
        contextValue = (String)(Object)context;
      }
      else if (marker != null || context != null) {
        Object[] valueArgs = ReflectionCache.packArgs(valueKey);
        Method valueMethod = ReflectionCache.getMethod(4106479106010198893L, key);
        try {
          contextValue = (String)valueMethod.invoke(context, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        contextValue = null;
      }
      Object source = ReflectionCache.getField(4185399527872947248L, key).get(this);
      Object[] sourceArgs = ReflectionCache.packArgs(sourceKey);
      Method sourceMethod = ReflectionCache.getMethod(4298184213512220757L, key);
      Object sourceValue;
      try {
        sourceValue = sourceMethod.invoke(source, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionCache.packArgs(nameKey);
      Method nameMethod = ReflectionCache.getMethod(4288804970395188368L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(sourceValue, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linksArgs = ReflectionCache.packArgs(linksKey);
      Method linksMethod = ReflectionCache.getMethod(4039021784737649144L, key);
      Object links;
      try {
        links = linksMethod.invoke(descriptor, linksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formatterArgs = ReflectionCache.packArgs(formatterKey);
      Method formatterMethod = ReflectionCache.getMethod(4301906568072369661L, key);
      Object formatter;
      try {
        formatter = formatterMethod.invoke(links, formatterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionCache.packArgs(urlKey, contextValue, buildNumber, name);
      Method urlMethod = ReflectionCache.getMethod(4312488181274974198L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(formatter, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void configureProxy(long key, JComponent component) {
    try {
      long eventKey = key ^ 0xe100dfc6caeL;
      Object eventLogger = ReflectionCache.getField(-4050637920369771894L, key).get(this);
      Object[] eventArgs = ReflectionCache.packArgs(ReflectionCache.getField(-4037855486190498320L, key).get(null), eventKey);
      Method eventMethod = ReflectionCache.getMethod(-4050565126566496009L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addListener(Consumer consumer, long key) {
    try {
      Object listenerList = ReflectionCache.getField(-8518958578624526079L, key).get(this);
      Object[] addArgs = ReflectionCache.packArgs(consumer);
      Method addMethod = ReflectionCache.getMethod(-8362594935260580417L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private AbstractStore requestStore(long key) throws LicenseResult {
    try {
      long statusKey = key ^ 0x1180f20ef88fL;
      long sessionKey = key ^ 0x1fcb6564db8bL;
      long messageKey = key ^ 0xfa874d03b80L;
      long exceptionKey = key ^ 0x4bb73540a32L;
      long optionsKey = key ^ 0x331c0d8683cfL;
      long requestKey = key ^ 0xb59be486e16L;
      long sendKey = key ^ 0x4d98bee49affL;
      long sendHigh = sendKey >>> 16;
      int sendLow = (int)(sendKey << 48 >>> 48);
      long responseKey = key ^ 0x1240929d8920L;
      long handlerKey = key ^ 0x24737a4f0a01L;
      long handlerHigh = handlerKey >>> 16;
      int handlerLow = (int)(handlerKey << 48 >>> 48);
      long stateKey = key ^ 0x41d341b2e61aL;
      long stateHigh = stateKey >>> 16;
      int stateLow = (int)(stateKey << 48 >>> 48);
      long updateKey = key ^ 0x65606b0ce80cL;
      String marker = ProductInfo.getMarker();
      if (marker == null) {
        Object statusOwner = ReflectionCache.getField(2065982601904079502L, key).get(this);
        Object[] statusArgs = ReflectionCache.packArgs(statusKey);
        Method statusMethod = ReflectionCache.getMethod(2123573148290603904L, key);
        ConnectionStatus status;
        try {
          status = (ConnectionStatus)statusMethod.invoke(statusOwner, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (status == (ConnectionStatus)ReflectionCache.getField(2122195720715109829L, key).get(null)) {
          Object[] sessionArgs = ReflectionCache.packArgs(sessionKey, ReflectionCache.getField(2065950072938320675L, key).get(this));
          Method sessionMethod = ReflectionCache.getMethod(2065496157844243897L, key);
          SharingSession session;
          try {
            session = (SharingSession)sessionMethod.invoke(null, sessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (session == null) {
            Object[] messageArgs = ReflectionCache.packArgs(decode(-1037025840 - -(char) -23816, -1037025840 - -24672, (int)key),
                                                    messageKey, new Object[0]);
            Method messageMethod = ReflectionCache.getMethod(2185131364396842437L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new SessionNotFoundException(message, exceptionKey);
          }
          Object optionsOwner = ReflectionCache.getField(2065982601904079502L, key).get(this);
          Object[] optionsArgs = ReflectionCache.packArgs(optionsKey);
          Method optionsMethod = ReflectionCache.getMethod(2096541401792861931L, key);
          SessionOptions options;
          try {
            options = (SessionOptions)optionsMethod.invoke(optionsOwner, optionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          RequestType requestType = (RequestType)ReflectionCache.getField(2208853164799978267L, key).get(null);
          Object[] itemsArgs = ReflectionCache.packArgs();
          Method itemsMethod = ReflectionCache.getMethod(2203491030713598836L, key);
          List items;
          try {
            items = (List)itemsMethod.invoke(null, itemsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] sendArgs = ReflectionCache.packArgs(new Request(options, requestKey, requestType, items), sendHigh, (char)sendLow);
          Method sendMethod = ReflectionCache.getMethod(2209000257854373680L, key);
          try {
            sendMethod.invoke(session, sendArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] responseArgs = ReflectionCache.packArgs(responseKey);
          Method responseMethod = ReflectionCache.getMethod(2208515244740090246L, key);
          AssetResponse response;
          try {
            response = (AssetResponse)responseMethod.invoke(session, responseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new AbstractStore(session, response);
        }
      }
      Object[] handlerArgs = ReflectionCache.packArgs(ReflectionCache.getField(2065950072938320675L, key).get(this), handlerHigh, (char)handlerLow);
      Method handlerMethod = ReflectionCache.getMethod(2065556372718314983L, key);
      CollectionHandler handler;
      try {
        handler = (CollectionHandler)handlerMethod.invoke(null, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentRef ref;
      if (key <= 0L) {
        // a key that is not positive takes the handler object itself
        ref = (ComponentRef)(Object)handler;
      }
      else {
        if (marker == null) {
          if (handler == null) {
            Object[] messageArgs = ReflectionCache.packArgs(decode(-1037025840 - -(char) -23813, 1037025840 - (char) -30770, (int)key),
                                                    messageKey, new Object[0]);
            Method messageMethod = ReflectionCache.getMethod(2185131364396842437L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new SessionNotFoundException(message, exceptionKey);
          }
          Object[] stateArgs = ReflectionCache.packArgs(stateHigh, (char)stateLow);
          Method stateMethod = ReflectionCache.getMethod(2208530668721935557L, key);
          Object state;
          try {
            state = stateMethod.invoke(handler, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionCache.packArgs(updateKey, state);
          Method updateMethod = ReflectionCache.getMethod(2214546702788234173L, key);
          try {
            updateMethod.invoke(handler, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] refArgs = ReflectionCache.packArgs();
        Method refMethod = ReflectionCache.getMethod(2214438502009079320L, key);
        Object refValue;
        try {
          refValue = refMethod.invoke(handler, refArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ref = (ComponentRef)refValue;
      }
      return new AbstractStore(handler, ref);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(String message,
                               long key,
                               EventFilter eventFilter) {
    try {
      long eventKey = key ^ 0x1d39b5710a5eL;
      long eventHigh = eventKey >>> 16;
      int eventLow = (int)(eventKey << 48 >>> 48);
      Object eventLogger = ReflectionCache.getField(-4477633491240354657L, key).get(this);
      Object[] eventArgs = ReflectionCache.packArgs(eventHigh, eventFilter, (char)eventLow);
      Method eventMethod = ReflectionCache.getMethod(-4477111438278455166L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List)ReflectionCache.getField(-4474390558379097824L, key).get(this)).forEach((Consumer<Consumer>)listener -> {
        try {
          long acceptKey = 124776264856953L;
          Object[] acceptArgs = ReflectionCache.packArgs(message);
          Method acceptMethod = ReflectionCache.getMethod(8362440217362523998L, acceptKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static SharingSession findPanel(long key, Connection connection) {
    try {
      long pagesKey = key ^ 0x10c73e9f0627L;
      long lookupKey = key ^ 0x44e69a2a3a5aL;
      Object[] pagesArgs = ReflectionCache.packArgs(pagesKey);
      Method pagesMethod = ReflectionCache.getMethod(-4132971913831891550L, key);
      Object pages;
      try {
        pages = pagesMethod.invoke(connection, pagesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionCache.packArgs(lookupKey, pages);
      Method lookupMethod = ReflectionCache.getMethod(-4137381617309448518L, key);
      Object found;
      try {
        found = lookupMethod.invoke(connection, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCache.packArgs();
      Method streamMethod = ReflectionCache.getMethod(-4221421280780808774L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(found, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionCache.packArgs((Predicate<PageHandle>)page -> page instanceof SharingSession);
      Method filterMethod = ReflectionCache.getMethod(-4221628389993879325L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionCache.packArgs((Function<PageHandle, SharingSession>)page -> (SharingSession)page);
      Method mapMethod = ReflectionCache.getMethod(-4216620742018615049L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionCache.packArgs();
      Method firstMethod = ReflectionCache.getMethod(-4098249570388465800L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionCache.packArgs(null);
      Method orElseMethod = ReflectionCache.getMethod(-4058079754278258151L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SharingSession)result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static CollectionHandler findComponent(Connection connection, long key, char salt) {
    try {
      long mixedKey = key << 16 | (long)salt << 48 >>> 48;
      long pagesKey = mixedKey ^ 0x2b7f21b4d7adL;
      long lookupKey = mixedKey ^ 0x7f5e8501ebd0L;
      Object[] pagesArgs = ReflectionCache.packArgs(pagesKey);
      Method pagesMethod = ReflectionCache.getMethod(1670413562927508520L, mixedKey);
      Object pages;
      try {
        pages = pagesMethod.invoke(connection, pagesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionCache.packArgs(lookupKey, pages);
      Method lookupMethod = ReflectionCache.getMethod(1666097593658234672L, mixedKey);
      Object found;
      try {
        found = lookupMethod.invoke(connection, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCache.packArgs();
      Method streamMethod = ReflectionCache.getMethod(1504277102745279536L, mixedKey);
      Object stream;
      try {
        stream = streamMethod.invoke(found, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionCache.packArgs((Predicate<PageHandle>)page -> page instanceof CollectionHandler);
      Method filterMethod = ReflectionCache.getMethod(1505320344374622569L, mixedKey);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionCache.packArgs((Function<PageHandle, CollectionHandler>)page -> (CollectionHandler)page);
      Method mapMethod = ReflectionCache.getMethod(1509188004714146173L, mixedKey);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionCache.packArgs();
      Method firstMethod = ReflectionCache.getMethod(1633166204983244530L, mixedKey);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionCache.packArgs(null);
      Method orElseMethod = ReflectionCache.getMethod(1595670986338986899L, mixedKey);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (CollectionHandler)result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void runInBackground(Callable callable,
                                      Consumer onSuccess,
                                      Consumer onFailure,
                                      long key) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionCache.packArgs((Runnable)() -> {
        try {
          long taskKey = 115491221234129L;
          try {
            Object[] callArgs = ReflectionCache.packArgs();
            Method callMethod = ReflectionCache.getMethod(7094036611641671913L, taskKey);
            Object result;
            try {
              result = callMethod.invoke(callable, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long acceptKey = 81970000151287L;
                Object[] acceptArgs = ReflectionCache.packArgs(result);
                Method acceptMethod = ReflectionCache.getMethod(-4358533478521122608L, acceptKey);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
          catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long acceptKey = 50650435069721L;
                Object[] acceptArgs = ReflectionCache.packArgs(failure);
                Method acceptMethod = ReflectionCache.getMethod(-6454497772835654338L, acceptKey);
                try {
                  acceptMethod.invoke(onFailure, acceptArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method taskMethod = ReflectionCache.getMethod(8409784620778270949L, key);
      try {
        taskMethod.invoke(application, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts the string at the index derived from the arguments and caches it.
  private static String decode(final int off, final int mix1, final int mix2) {
    final int idx = (off ^ mix2 ^ 0xFFFFFFFA) & 0xFFFF;
    if (decodedCache[idx] == null) {
      final char[] data = decodedStrings[idx].toCharArray();
      
      int prunedHiBitXor = 0;
      if ((data[0] & 255) == 0) prunedHiBitXor = 104;
      else if ((data[0] & 255) == 1) prunedHiBitXor = 111;
      else if ((data[0] & 255) == 2) prunedHiBitXor = 174;
      else if ((data[0] & 255) == 3) prunedHiBitXor = 233;
      else if ((data[0] & 255) == 4) prunedHiBitXor = 33;
      else if ((data[0] & 255) == 5) prunedHiBitXor = 229;
      else if ((data[0] & 255) == 6) prunedHiBitXor = 149;
      else if ((data[0] & 255) == 7) prunedHiBitXor = 179;
      else if ((data[0] & 255) == 8) prunedHiBitXor = 7;
      else if ((data[0] & 255) == 9) prunedHiBitXor = 106;
      else if ((data[0] & 255) == 10) prunedHiBitXor = 47;
      else if ((data[0] & 255) == 11) prunedHiBitXor = 91;
      else if ((data[0] & 255) == 12) prunedHiBitXor = 199;
      else if ((data[0] & 255) == 13) prunedHiBitXor = 131;
      else if ((data[0] & 255) == 14) prunedHiBitXor = 94;
      else if ((data[0] & 255) == 15) prunedHiBitXor = 46;
      else if ((data[0] & 255) == 16) prunedHiBitXor = 247;
      else if ((data[0] & 255) == 17) prunedHiBitXor = 39;
      else if ((data[0] & 255) == 18) prunedHiBitXor = 190;
      else if ((data[0] & 255) == 19) prunedHiBitXor = 203;
      else if ((data[0] & 255) == 20) prunedHiBitXor = 189;
      else if ((data[0] & 255) == 21) prunedHiBitXor = 5;
      else if ((data[0] & 255) == 22) prunedHiBitXor = 250;
      else if ((data[0] & 255) == 23) prunedHiBitXor = 117;
      else if ((data[0] & 255) == 24) prunedHiBitXor = 253;
      else if ((data[0] & 255) == 25) prunedHiBitXor = 144;
      else if ((data[0] & 255) == 26) prunedHiBitXor = 200;
      else if ((data[0] & 255) == 27) prunedHiBitXor = 26;
      else if ((data[0] & 255) == 28) prunedHiBitXor = 145;
      else if ((data[0] & 255) == 29) prunedHiBitXor = 205;
      else if ((data[0] & 255) == 30) prunedHiBitXor = 34;
      else if ((data[0] & 255) == 31) prunedHiBitXor = 0;
      else if ((data[0] & 255) == 32) prunedHiBitXor = 16;
      else if ((data[0] & 255) == 33) prunedHiBitXor = 228;
      else if ((data[0] & 255) == 34) prunedHiBitXor = 169;
      else if ((data[0] & 255) == 35) prunedHiBitXor = 92;
      else if ((data[0] & 255) == 36) prunedHiBitXor = 225;
      else if ((data[0] & 255) == 37) prunedHiBitXor = 136;
      else if ((data[0] & 255) == 38) prunedHiBitXor = 50;
      else if ((data[0] & 255) == 39) prunedHiBitXor = 213;
      else if ((data[0] & 255) == 40) prunedHiBitXor = 183;
      else if ((data[0] & 255) == 41) prunedHiBitXor = 110;
      else if ((data[0] & 255) == 42) prunedHiBitXor = 81;
      else if ((data[0] & 255) == 43) prunedHiBitXor = 222;
      else if ((data[0] & 255) == 44) prunedHiBitXor = 209;
      else if ((data[0] & 255) == 45) prunedHiBitXor = 139;
      else if ((data[0] & 255) == 46) prunedHiBitXor = 141;
      else if ((data[0] & 255) == 47) prunedHiBitXor = 180;
      else if ((data[0] & 255) == 48) prunedHiBitXor = 97;
      else if ((data[0] & 255) == 49) prunedHiBitXor = 71;
      else if ((data[0] & 255) == 50) prunedHiBitXor = 115;
      else if ((data[0] & 255) == 51) prunedHiBitXor = 64;
      else if ((data[0] & 255) == 52) prunedHiBitXor = 25;
      else if ((data[0] & 255) == 53) prunedHiBitXor = 70;
      else if ((data[0] & 255) == 54) prunedHiBitXor = 198;
      else if ((data[0] & 255) == 55) prunedHiBitXor = 6;
      else if ((data[0] & 255) == 56) prunedHiBitXor = 116;
      else if ((data[0] & 255) == 57) prunedHiBitXor = 194;
      else if ((data[0] & 255) == 58) prunedHiBitXor = 105;
      else if ((data[0] & 255) == 59) prunedHiBitXor = 254;
      else if ((data[0] & 255) == 60) prunedHiBitXor = 10;
      else if ((data[0] & 255) == 61) prunedHiBitXor = 124;
      else if ((data[0] & 255) == 62) prunedHiBitXor = 152;
      else if ((data[0] & 255) == 63) prunedHiBitXor = 38;
      else if ((data[0] & 255) == 64) prunedHiBitXor = 21;
      else if ((data[0] & 255) == 65) prunedHiBitXor = 72;
      else if ((data[0] & 255) == 66) prunedHiBitXor = 79;
      else if ((data[0] & 255) == 67) prunedHiBitXor = 107;
      else if ((data[0] & 255) == 68) prunedHiBitXor = 191;
      else if ((data[0] & 255) == 69) prunedHiBitXor = 231;
      else if ((data[0] & 255) == 70) prunedHiBitXor = 98;
      else if ((data[0] & 255) == 71) prunedHiBitXor = 54;
      else if ((data[0] & 255) == 72) prunedHiBitXor = 216;
      else if ((data[0] & 255) == 73) prunedHiBitXor = 244;
      else if ((data[0] & 255) == 74) prunedHiBitXor = 15;
      else if ((data[0] & 255) == 75) prunedHiBitXor = 148;
      else if ((data[0] & 255) == 76) prunedHiBitXor = 202;
      else if ((data[0] & 255) == 77) prunedHiBitXor = 236;
      else if ((data[0] & 255) == 78) prunedHiBitXor = 158;
      else if ((data[0] & 255) == 79) prunedHiBitXor = 208;
      else if ((data[0] & 255) == 80) prunedHiBitXor = 186;
      else if ((data[0] & 255) == 81) prunedHiBitXor = 187;
      else if ((data[0] & 255) == 82) prunedHiBitXor = 90;
      else if ((data[0] & 255) == 83) prunedHiBitXor = 45;
      else if ((data[0] & 255) == 84) prunedHiBitXor = 224;
      else if ((data[0] & 255) == 85) prunedHiBitXor = 86;
      else if ((data[0] & 255) == 86) prunedHiBitXor = 157;
      else if ((data[0] & 255) == 87) prunedHiBitXor = 2;
      else if ((data[0] & 255) == 88) prunedHiBitXor = 162;
      else if ((data[0] & 255) == 89) prunedHiBitXor = 28;
      else if ((data[0] & 255) == 90) prunedHiBitXor = 32;
      else if ((data[0] & 255) == 91) prunedHiBitXor = 85;
      else if ((data[0] & 255) == 92) prunedHiBitXor = 227;
      else if ((data[0] & 255) == 93) prunedHiBitXor = 48;
      else if ((data[0] & 255) == 94) prunedHiBitXor = 37;
      else if ((data[0] & 255) == 95) prunedHiBitXor = 160;
      else if ((data[0] & 255) == 96) prunedHiBitXor = 240;
      else if ((data[0] & 255) == 97) prunedHiBitXor = 109;
      else if ((data[0] & 255) == 98) prunedHiBitXor = 154;
      else if ((data[0] & 255) == 99) prunedHiBitXor = 23;
      else if ((data[0] & 255) == 100) prunedHiBitXor = 82;
      else if ((data[0] & 255) == 101) prunedHiBitXor = 184;
      else if ((data[0] & 255) == 102) prunedHiBitXor = 59;
      else if ((data[0] & 255) == 103) prunedHiBitXor = 182;
      else if ((data[0] & 255) == 104) prunedHiBitXor = 55;
      else if ((data[0] & 255) == 105) prunedHiBitXor = 167;
      else if ((data[0] & 255) == 106) prunedHiBitXor = 58;
      else if ((data[0] & 255) == 107) prunedHiBitXor = 1;
      else if ((data[0] & 255) == 108) prunedHiBitXor = 134;
      else if ((data[0] & 255) == 109) prunedHiBitXor = 212;
      else if ((data[0] & 255) == 110) prunedHiBitXor = 31;
      else if ((data[0] & 255) == 111) prunedHiBitXor = 12;
      else if ((data[0] & 255) == 112) prunedHiBitXor = 251;
      else if ((data[0] & 255) == 113) prunedHiBitXor = 239;
      else if ((data[0] & 255) == 114) prunedHiBitXor = 204;
      else if ((data[0] & 255) == 115) prunedHiBitXor = 88;
      else if ((data[0] & 255) == 116) prunedHiBitXor = 89;
      else if ((data[0] & 255) == 117) prunedHiBitXor = 196;
      else if ((data[0] & 255) == 118) prunedHiBitXor = 172;
      else if ((data[0] & 255) == 119) prunedHiBitXor = 159;
      else if ((data[0] & 255) == 120) prunedHiBitXor = 252;
      else if ((data[0] & 255) == 121) prunedHiBitXor = 87;
      else if ((data[0] & 255) == 122) prunedHiBitXor = 195;
      else if ((data[0] & 255) == 123) prunedHiBitXor = 83;
      else if ((data[0] & 255) == 124) prunedHiBitXor = 84;
      else if ((data[0] & 255) == 125) prunedHiBitXor = 19;
      else if ((data[0] & 255) == 126) prunedHiBitXor = 234;
      else if ((data[0] & 255) == 127) prunedHiBitXor = 30;
      else if ((data[0] & 255) == 128) prunedHiBitXor = 171;
      else if ((data[0] & 255) == 129) prunedHiBitXor = 61;
      else if ((data[0] & 255) == 130) prunedHiBitXor = 232;
      else if ((data[0] & 255) == 131) prunedHiBitXor = 35;
      else if ((data[0] & 255) == 132) prunedHiBitXor = 65;
      else if ((data[0] & 255) == 133) prunedHiBitXor = 27;
      else if ((data[0] & 255) == 134) prunedHiBitXor = 20;
      else if ((data[0] & 255) == 135) prunedHiBitXor = 210;
      else if ((data[0] & 255) == 136) prunedHiBitXor = 95;
      else if ((data[0] & 255) == 137) prunedHiBitXor = 22;
      else if ((data[0] & 255) == 138) prunedHiBitXor = 121;
      else if ((data[0] & 255) == 139) prunedHiBitXor = 123;
      else if ((data[0] & 255) == 140) prunedHiBitXor = 63;
      else if ((data[0] & 255) == 141) prunedHiBitXor = 133;
      else if ((data[0] & 255) == 142) prunedHiBitXor = 74;
      else if ((data[0] & 255) == 143) prunedHiBitXor = 42;
      else if ((data[0] & 255) == 144) prunedHiBitXor = 249;
      else if ((data[0] & 255) == 145) prunedHiBitXor = 125;
      else if ((data[0] & 255) == 146) prunedHiBitXor = 96;
      else if ((data[0] & 255) == 147) prunedHiBitXor = 24;
      else if ((data[0] & 255) == 148) prunedHiBitXor = 100;
      else if ((data[0] & 255) == 149) prunedHiBitXor = 165;
      else if ((data[0] & 255) == 150) prunedHiBitXor = 77;
      else if ((data[0] & 255) == 151) prunedHiBitXor = 155;
      else if ((data[0] & 255) == 152) prunedHiBitXor = 99;
      else if ((data[0] & 255) == 153) prunedHiBitXor = 235;
      else if ((data[0] & 255) == 154) prunedHiBitXor = 153;
      else if ((data[0] & 255) == 155) prunedHiBitXor = 51;
      else if ((data[0] & 255) == 156) prunedHiBitXor = 161;
      else if ((data[0] & 255) == 157) prunedHiBitXor = 248;
      else if ((data[0] & 255) == 158) prunedHiBitXor = 242;
      else if ((data[0] & 255) == 159) prunedHiBitXor = 214;
      else if ((data[0] & 255) == 160) prunedHiBitXor = 113;
      else if ((data[0] & 255) == 161) prunedHiBitXor = 245;
      else if ((data[0] & 255) == 162) prunedHiBitXor = 120;
      else if ((data[0] & 255) == 163) prunedHiBitXor = 188;
      else if ((data[0] & 255) == 164) prunedHiBitXor = 126;
      else if ((data[0] & 255) == 165) prunedHiBitXor = 168;
      else if ((data[0] & 255) == 166) prunedHiBitXor = 130;
      else if ((data[0] & 255) == 167) prunedHiBitXor = 118;
      else if ((data[0] & 255) == 168) prunedHiBitXor = 178;
      else if ((data[0] & 255) == 169) prunedHiBitXor = 150;
      else if ((data[0] & 255) == 170) prunedHiBitXor = 112;
      else if ((data[0] & 255) == 171) prunedHiBitXor = 137;
      else if ((data[0] & 255) == 172) prunedHiBitXor = 201;
      else if ((data[0] & 255) == 173) prunedHiBitXor = 246;
      else if ((data[0] & 255) == 174) prunedHiBitXor = 53;
      else if ((data[0] & 255) == 175) prunedHiBitXor = 181;
      else if ((data[0] & 255) == 176) prunedHiBitXor = 238;
      else if ((data[0] & 255) == 177) prunedHiBitXor = 67;
      else if ((data[0] & 255) == 178) prunedHiBitXor = 166;
      else if ((data[0] & 255) == 179) prunedHiBitXor = 207;
      else if ((data[0] & 255) == 180) prunedHiBitXor = 243;
      else if ((data[0] & 255) == 181) prunedHiBitXor = 128;
      else if ((data[0] & 255) == 182) prunedHiBitXor = 226;
      else if ((data[0] & 255) == 183) prunedHiBitXor = 223;
      else if ((data[0] & 255) == 184) prunedHiBitXor = 18;
      else if ((data[0] & 255) == 185) prunedHiBitXor = 40;
      else if ((data[0] & 255) == 186) prunedHiBitXor = 164;
      else if ((data[0] & 255) == 187) prunedHiBitXor = 135;
      else if ((data[0] & 255) == 188) prunedHiBitXor = 69;
      else if ((data[0] & 255) == 189) prunedHiBitXor = 206;
      else if ((data[0] & 255) == 190) prunedHiBitXor = 101;
      else if ((data[0] & 255) == 191) prunedHiBitXor = 93;
      else if ((data[0] & 255) == 192) prunedHiBitXor = 73;
      else if ((data[0] & 255) == 193) prunedHiBitXor = 103;
      else if ((data[0] & 255) == 194) prunedHiBitXor = 211;
      else if ((data[0] & 255) == 195) prunedHiBitXor = 108;
      else if ((data[0] & 255) == 196) prunedHiBitXor = 170;
      else if ((data[0] & 255) == 197) prunedHiBitXor = 217;
      else if ((data[0] & 255) == 198) prunedHiBitXor = 78;
      else if ((data[0] & 255) == 199) prunedHiBitXor = 241;
      else if ((data[0] & 255) == 200) prunedHiBitXor = 80;
      else if ((data[0] & 255) == 201) prunedHiBitXor = 173;
      else if ((data[0] & 255) == 202) prunedHiBitXor = 52;
      else if ((data[0] & 255) == 203) prunedHiBitXor = 68;
      else if ((data[0] & 255) == 204) prunedHiBitXor = 176;
      else if ((data[0] & 255) == 205) prunedHiBitXor = 8;
      else if ((data[0] & 255) == 206) prunedHiBitXor = 237;
      else if ((data[0] & 255) == 207) prunedHiBitXor = 75;
      else if ((data[0] & 255) == 208) prunedHiBitXor = 43;
      else if ((data[0] & 255) == 209) prunedHiBitXor = 129;
      else if ((data[0] & 255) == 210) prunedHiBitXor = 3;
      else if ((data[0] & 255) == 211) prunedHiBitXor = 197;
      else if ((data[0] & 255) == 212) prunedHiBitXor = 62;
      else if ((data[0] & 255) == 213) prunedHiBitXor = 143;
      else if ((data[0] & 255) == 214) prunedHiBitXor = 13;
      else if ((data[0] & 255) == 215) prunedHiBitXor = 114;
      else if ((data[0] & 255) == 216) prunedHiBitXor = 41;
      else if ((data[0] & 255) == 217) prunedHiBitXor = 9;
      else if ((data[0] & 255) == 218) prunedHiBitXor = 220;
      else if ((data[0] & 255) == 219) prunedHiBitXor = 177;
      else if ((data[0] & 255) == 220) prunedHiBitXor = 221;
      else if ((data[0] & 255) == 221) prunedHiBitXor = 102;
      else if ((data[0] & 255) == 222) prunedHiBitXor = 185;
      else if ((data[0] & 255) == 223) prunedHiBitXor = 17;
      else if ((data[0] & 255) == 224) prunedHiBitXor = 219;
      else if ((data[0] & 255) == 225) prunedHiBitXor = 147;
      else if ((data[0] & 255) == 226) prunedHiBitXor = 142;
      else if ((data[0] & 255) == 227) prunedHiBitXor = 57;
      else if ((data[0] & 255) == 228) prunedHiBitXor = 122;
      else if ((data[0] & 255) == 229) prunedHiBitXor = 44;
      else if ((data[0] & 255) == 230) prunedHiBitXor = 255;
      else if ((data[0] & 255) == 231) prunedHiBitXor = 127;
      else if ((data[0] & 255) == 232) prunedHiBitXor = 4;
      else if ((data[0] & 255) == 233) prunedHiBitXor = 11;
      else if ((data[0] & 255) == 234) prunedHiBitXor = 56;
      else if ((data[0] & 255) == 235) prunedHiBitXor = 132;
      else if ((data[0] & 255) == 236) prunedHiBitXor = 192;
      else if ((data[0] & 255) == 237) prunedHiBitXor = 151;
      else if ((data[0] & 255) == 238) prunedHiBitXor = 175;
      else if ((data[0] & 255) == 239) prunedHiBitXor = 230;
      else if ((data[0] & 255) == 240) prunedHiBitXor = 119;
      else if ((data[0] & 255) == 241) prunedHiBitXor = 29;
      else if ((data[0] & 255) == 242) prunedHiBitXor = 36;
      else if ((data[0] & 255) == 243) prunedHiBitXor = 156;
      else if ((data[0] & 255) == 244) prunedHiBitXor = 193;
      else if ((data[0] & 255) == 245) prunedHiBitXor = 76;
      else if ((data[0] & 255) == 246) prunedHiBitXor = 14;
      else if ((data[0] & 255) == 247) prunedHiBitXor = 218;
      else if ((data[0] & 255) == 248) prunedHiBitXor = 49;
      else if ((data[0] & 255) == 249) prunedHiBitXor = 60;
      else if ((data[0] & 255) == 250) prunedHiBitXor = 140;
      else if ((data[0] & 255) == 251) prunedHiBitXor = 146;
      else if ((data[0] & 255) == 252) prunedHiBitXor = 163;
      else if ((data[0] & 255) == 253) prunedHiBitXor = 215;
      else if ((data[0] & 255) == 254) prunedHiBitXor = 138;
      else prunedHiBitXor = 66;
      
      int mix = mix1 ^ mix2;
      int evenKey = (mix & 255) - prunedHiBitXor;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xFFFF) >>> 8) - prunedHiBitXor;
      if (oddKey < 0) {
        oddKey += 256;
      }
      
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 255;
        }
        else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 255;
        }
      }
      
      decodedCache[idx] = new String(data).intern();
    }
    
    return decodedCache[idx];
  }

  private static final String[] decodedStrings;
  private static final String[] decodedCache;
  
  // Unpacks the encrypted string table and creates the logger.
  static {
    long seed = 128291933409499L;
    final String[] segments = new String[20];
    int total = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0018';
    int offset = -1;
    int base = 47;
    boolean lastPart = false;
    while (true) {
      offset++;
      final char[] data = packed.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 33;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 68;
            break;
        }
        data[pos] = (char)(data[pos] ^ (base ^ mask));
        pos++;
      }
      while (pos < data.length);
      segments[total++] = new String(data).intern();
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u000f';
      offset = -1;
      base = 112;
      lastPart = true;
    }
    
    decodedStrings = segments;
    decodedCache = new String[20];
    LOG = Logger.getInstance(decode(-1260238050 + -(char) -25610, 1260238050 + (char) -20106, (int)seed));
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
