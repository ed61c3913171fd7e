package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.api.TargetHost;

/**
 * The storage scope of a page, with the scope of the session it belongs to as its parent (null
 * for a page outside a session).
 */
public class PageContext {

    private final Storage storage;
    private final PageContext parentContext;

    public PageContext(TargetHost host, PageContext parentContext) {
        this.storage = host == null ? null : new Storage(host);
        this.parentContext = parentContext;
    }

    public Storage getStorage() {
        return storage;
    }

    public PageContext getParentContext() {
        return parentContext;
    }

    /** String values of the scope by key. */
    public static class Storage {
        private final TargetHost host;

        Storage(TargetHost host) {
            this.host = host;
        }

        public String getString(String key) {
            return host.get(key);
        }

        public void set(String key, String value) {
            host.set(key, value);
        }
    }
}
