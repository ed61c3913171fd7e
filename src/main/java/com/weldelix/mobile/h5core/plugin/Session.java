/*
 * Tracks a stack of pages and a set of listeners for one session. pushPage and popPage change the
 * stack while holding its lock and tell listeners about each change. The first push also fixes the
 * session's stream source. It reuses a StreamProvider already registered in the container, or else
 * builds a CancelDialogClickListener from that first page's params and registers this session
 * under the provider key. openStream delegates to that source. Popping the last page removes the
 * session from the container and reports it destroyed.
 */
package com.weldelix.mobile.h5core.plugin;

import android.os.Bundle;

import com.weldelix.mobile.h5core.plugin.DefaultPlugin;
import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5api.api.EventTarget;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Session;
import com.weldelix.mobile.h5api.api.HandlerProvider;
import com.weldelix.mobile.h5api.api.SessionListener;
import com.weldelix.mobile.h5api.api.StreamProvider;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.ContainerBootstrap;
import com.weldelix.mobile.h5core.plugin2.SessionPlugin;
import com.weldelix.mobile.h5core.registry.PluginRegistry;
import com.weldelix.mobile.h5core.storage.HashMapStorage;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class Session extends BaseTarget implements H5Session, StreamProvider {
    /**
     * Set once by exit and never cleared, so only the first exit call succeeds.
     */
    private boolean exited = false;
    private HandlerProvider listener;
    /**
     * Kept free of duplicates by addListener, which compares with equals.
     */
    private List<SessionListener> listeners = new LinkedList<>();
    private Stack<H5ExitHandler> pages = new Stack<>();
    private String sessionId;
    private StreamProvider fallbackProvider;

    private void initSession() {
        EventHandler eventHandler = getHandler();
        // SessionPlugin is added before the optional plugin that the registry creates for
        // "session". A null result from the registry is skipped.
        eventHandler.addPlugin(new SessionPlugin(this));
        DefaultPlugin aliasPlugin = PluginRegistry.getInstance().createPlugin("session", eventHandler);
        if (aliasPlugin != null) {
            eventHandler.addPlugin(aliasPlugin);
        }
    }

    public Session() {
        super();
        // The storage is assigned before initSession runs.
        this.host = new HashMapStorage();
        initSession();
    }

    @Override
    public InputStream openStream(String url) {
        // Stays null until the first pushPage, so earlier calls return null.
        StreamProvider provider = fallbackProvider;
        if (provider != null) {
            return provider.openStream(url);
        }
        return null;
    }

    @Override
    public void addListener(SessionListener listener2) {
        if (listener2 != null) {
            for (SessionListener sessionListener : this.listeners) {
                if (listener2.equals(sessionListener)) {
                    return;
                }
            }
            this.listeners.add(listener2);
        }
    }

    @Override
    public void setListener(HandlerProvider handlerProvider) {
        this.listener = handlerProvider;
    }

    @Override
    public boolean pushPage(H5ExitHandler h5ExitHandler) {
        if (h5ExitHandler == null) {
            return false;
        }
        synchronized (this.pages) {
            // The first page sets up the stream provider and announces the session.
            if (this.pages.isEmpty()) {
                Bundle keyParams = h5ExitHandler.getParams();
                // Looks up any StreamProvider already registered in the container under the
                // class-name key.
                fallbackProvider = (StreamProvider) ContainerBootstrap.getInstance().getProviderManager().getProvider(StreamProvider.class.getName());
                if (fallbackProvider == null) {
                    fallbackProvider = new CancelDialogClickListener(keyParams);
                    // Registers this session under the same key the lookup above reads. The
                    // session itself answers openStream by delegating to its fallback.
                    ContainerBootstrap.getInstance().getProviderManager().setProvider(StreamProvider.class.getName(), this);
                }
                // Listeners hear onSessionCreated before the first page is added, so they see an
                // empty stack.
                Iterator<SessionListener> it = this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onSessionCreated((H5Session) this);
                }
            }
            // A page equal to one already on the stack is rejected with false, and no listener is
            // notified.
            Iterator<H5ExitHandler> pageIterator = this.pages.iterator();
            while (pageIterator.hasNext()) {
                if (pageIterator.next().equals(h5ExitHandler)) {
                    return false;
                }
            }
            // The page is given its session before being pushed. Listeners are notified only after
            // it is on the stack.
            h5ExitHandler.setSession((H5Session) this);
            this.pages.add(h5ExitHandler);
            for (SessionListener sessionListener : this.listeners) {
                sessionListener.onPageCreated(h5ExitHandler);
            }
            return true;
        }
    }

    @Override
    public boolean exit() {
        if (this.exited) {
            H5Log.e("H5Session", "session already exited!");
            return false;
        }
        this.exited = true;
        // Sends the close event to the bottom page until the stack is empty.
        while (!this.pages.isEmpty()) {
            // Each close event must lead the page to pop itself. Otherwise the stack never shrinks
            // and this loop does not end.
            this.pages.firstElement().sendEvent("h5PageClose", null);
        }
        return true;
    }

    @Override
    public H5ExitHandler currentPage() {
        // The top of the stack is the page pushed most recently.
        synchronized (this.pages) {
            if (this.pages.isEmpty()) {
                return null;
            }
            return this.pages.peek();
        }
    }

    @Override
    public Stack<H5ExitHandler> getPages() {
        // Returns the live stack, not a copy. Changes made through it bypass the listener calls in
        // pushPage and popPage.
        return this.pages;
    }

    @Override
    public HandlerProvider getListener() {
        return this.listener;
    }

    @Override
    public boolean popPage(H5ExitHandler h5ExitHandler) {
        if (h5ExitHandler == null) {
            return false;
        }
        synchronized (this.pages) {
            // Searches the whole stack from the bottom, so a page can be removed from any
            // position, not only the top.
            Iterator<H5ExitHandler> it = this.pages.iterator();
            H5ExitHandler removedHandler = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                H5ExitHandler next = it.next();
                if (next.equals(h5ExitHandler)) {
                    removedHandler = next;
                    it.remove();
                    break;
                }
            }
            if (removedHandler != null) {
                removedHandler.onRelease();
                // Detaches the argument, which equals the removed page, after the removed page has
                // been released.
                h5ExitHandler.setParent((EventTarget) null);
                Iterator<SessionListener> listenerIterator = this.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onPageRemoved(h5ExitHandler);
                }
            }
            // Checked whether or not a page was removed. A pop on an already empty stack therefore
            // runs the session teardown again.
            if (this.pages.isEmpty()) {
                ContainerBootstrap.getInstance().removeSession(getId());
                Iterator<SessionListener> listenerIterator = this.listeners.iterator();
                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onSessionDestroyed(this);
                }
            }
            return removedHandler != null;
        }
    }

    @Override
    public String getId() {
        return this.sessionId;
    }

    @Override
    public void setId(String sessionId) {
        this.sessionId = sessionId;
    }
}
