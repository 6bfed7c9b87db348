/*
 * Implements a Connection over a session: the constructor indexes the session's project handlers
 * by the action context each reports, and most later calls look up a handler by target. Creating a
 * record fetches the handler's page and session flag. Adding a page registers it with pageTracker,
 * and when that reports a change it selects the page and trims the selection history. Removing
 * resets every page for the target, re-adds the first one whose component is still alive, and
 * commits the tracker even on failure. Flushing runs on the application executor, either flushing
 * everything or only page-related components, with a retry if incomplete.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.ErrorDetails;
import com.intellij.ide.remote.PageHandle;
import com.intellij.ide.remote.SessionInfo;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.consent.PageContext;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class ReflectiveStore extends AbstractSessionBase implements Connection {
    private final ActionContext target;
    @NotNull private final PageContext context;
    private final ErrorDetails source;
    /**
     * Filled only in the constructor; every lookup by target goes through this map.
     */
    private final Map<ActionContext, ProjectHandler> pagesByKey = new HashMap<>();

    /**
     * The same session object handed to the superclass, kept for the flush steps.
     */
    final Flags owner;

    ReflectiveStore(Flags session,
                    @NotNull ActionContext target,
                    PageContext context,
                    @NlsContexts.DetailedDescription ErrorDetails source,
                    long id,
                    String name) {
        super(session, name);
        this.owner = session;
        this.target = target;
        this.context = context;
        this.source = source;

        // index the session's handlers by their key
        for (ProjectHandler pd : session.projectHandlers) {
            // HashMap.put replaces on a repeated key, so if two handlers report the same context,
            // the later one in iteration order wins.
            pagesByKey.put(pd.getKey(id ^ 0x4f75aecd1282L), pd);
        }
    }

    @Override
    public ActionContext getTarget(long id) {
        // An explicit target given at construction takes precedence over the default.
        if (target != null) {
            return target;
        }
        return getDefaultTarget(id ^ 0x33151221889eL);
    }

    @Override
    @NotNull
    public PageContext getContext(long i) {
        return context;
    }

    @Override
    public ActionContext findEntry(long i) {
        return null;
    }

    @Override
    public Collection collectPages(long i) {
        // Returns a copy, so callers cannot change the index; its order follows HashMap iteration
        // and is unspecified.
        return List.copyOf(pagesByKey.keySet());
    }

    @Override
    public SessionInfo createRecord(ActionContext target, long key) {
        ProjectHandler p = pagesByKey.get(target);
        // An unknown target yields null instead of a record.
        if (p == null) {
            return null;
        }
        // the page lookup takes the derived key split into a long and a char part
        long pageKey = key ^ 0x4ee77f646cb3L;
        // The upper 48 bits, shifted down, form the long part and the low 16 bits the char part;
        // for pageKey 0x12345 that gives 0x1 and 0x2345.
        PageHandle s = p.GetPage(pageKey >>> 16, (char) (pageKey << 48 >>> 48));
        var m = p.CreateSession(key ^ 0x2eaf8d5d10cfL);
        boolean x = m.FLAGS(key ^ 0x66f029529dd1L);
        return new SessionInfo(target, s, true, x, key ^ 0x4a6dd8ffdadeL);
    }

    @Override
    public boolean containsPage(ActionContext target, long key) {
        ProjectHandler p = pagesByKey.get(target);
        return p != null && p.pageExists(key ^ 0x29b23d37718fL);
    }

    @NotNull
    @Override
    public Collection getPagesFor(long key, ActionContext target) {
        SessionHandlerRegistry registry = (SessionHandlerRegistry) registries.get(target);
        // A target with no registry gets an immutable empty list.
        if (registry == null) {
            return List.of();
        }
        return registry.getPages(key ^ 0x354da32dfcc9L);
    }

    @Override
    public String describePage(ActionContext target) {
        long key = 4215148828540L;
        ProjectHandler p = pagesByKey.get(target);
        String description = null;
        if (p != null) {
            description = p.getPresentation(key ^ 0x134c0c85b0fdL).getDescription(key ^ 0x6e5b7e3f4d2fL);
        }
        // Falls back to the target's own default when there is no handler or its description is
        // null.
        return description != null ? description : target.getDefaultDescription(key ^ 0x7185f742624eL);
    }

    @Override
    public SessionInfo addPage(ActionContext target, long key, PageHandle s) {
        ProjectHandler p = pagesByKey.get(target);
        // For an unknown target nothing is registered, and the createRecord call below then
        // returns null.
        if (p != null) {
            AddResult result = pageTracker.registerPage(p, s, null, key ^ 0x116dc7453dc7L);
            // the result check takes the derived key split into a long and a char part
            long resultKey = key ^ 0x76cdfde7668bL;
            // The page is selected and the history adjusted only when registration reports a
            // change.
            if (result.isChanged(resultKey >>> 16, (char) (resultKey << 48 >>> 48))) {
                p.selectPage(key ^ 0x43767066817dL, s, true);
                pageTracker.switchWithoutStateUpdate(key ^ 0xd90b20a86a4L, true, null);
                pageTracker.trimLastSelectedPages(key ^ 0x2f2e06c29ff7L);
            }
        }
        return createRecord(target, key ^ 0x169a84047f0eL);
    }

    @Override
    public void removePage(ActionContext target, long key) {
        Collection pages = getPagesFor(key ^ 0x2b00c6114f65L, target);
        try {
            for (Object item : pages) {
                // Each reset is wrapped on its own, so one failing page does not stop the others
                // from being reset.
                try {
                    ((PageHandle) item).reset(key ^ 0x4f35a0f17092L);
                } catch (Throwable ignored) {
                    // a page that fails to reset is still checked below
                }
            }
            // re-add the first page whose component is still alive
            for (Object item : pages) {
                PageHandle page = (PageHandle) item;
                page.refresh(key ^ 0x61aa3bd49385L);
                ComponentRef component = page.getComponent();
                if (component != null && !component.isDisposed(key ^ 0x17796b13c9b4L)) {
                    // Only the first live page is re-added; the rest are skipped.
                    addPage(target, key ^ 0x60d76b3eb9c3L, page);
                    break;
                }
            }
        } finally {
            // Runs whether refresh or addPage throws, so the tracker is always committed.
            pageTracker.commit(key ^ 0x4ff96dfc2634L);
        }
    }

    @Override
    public void scheduleFlush(long q, boolean b) {
        // The flush runs asynchronously, so this returns before any flushing is done.
        AppExecutorUtil.getAppExecutorService().execute(() -> flush(b));
    }

    private void flush(boolean b) {
        long key = 8204878673623L;
        owner.getFlushState(key ^ 0xc4d9b28e9baL).begin(key ^ 0x16fdfdb7927cL);
        if (b) {
            owner.flushAll(key ^ 0x60b1561021e0L);
            return;
        }
        try {
            Predicate<ComponentRef> filter = ReflectiveStore::isPageItem;
            var components = owner.collectComponents(key ^ 0x224a85447833L, false, filter);
            var result = owner.flushComponents(components, key ^ 0x1d0ee8f12fbfL);
            // A retry is scheduled only when the flush result reports it is not done.
            if (!result.isDone()) {
                owner.scheduleRetry(key ^ 0x36519ae75e37L);
            }
        } finally {
            owner.finishFlush(key ^ 0x5adfaa227f55L, source);
        }
    }

    private static boolean isPageItem(ComponentRef r) {
        long key = 108946732188407L;
        // Any component that is not a BundledPluginLogo passes; a logo passes only when NODE_ATTR
        // returns true.
        return !(r instanceof BundledPluginLogo) || ((BundledPluginLogo) r).NODE_ATTR(key ^ 0x668295c0db9dL);
    }
}
