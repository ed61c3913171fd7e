/*
 * Supplies a handler that is tied to a storage name. Each call to setName replaces the handler
 * with a new PreferenceStorage for that name.
 */
package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.api.HandlerProvider;
import com.weldelix.mobile.h5api.api.TargetHost;
import com.weldelix.mobile.h5core.storage.PreferenceStorage;

public class NamedHandler implements HandlerProvider {
    private TargetHost handler;
    private String name;

    public NamedHandler(String alias) {
        // Because the constructor goes through setName, getHandler returns a handler from the
        // moment the object exists.
        setName(alias);
    }

    @Override
    public TargetHost getHandler() {
        return this.handler;
    }

    public void setName(String name) {
        this.name = name;
        this.handler = new PreferenceStorage(name);
    }
}
