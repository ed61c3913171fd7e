/*
 * Collects action names in a hash set, so adding the same name twice keeps one entry, and
 * iteration order follows the set rather than insertion order.
 */
package com.weldelix.mobile.h5core.plugin;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ActionFilter implements com.weldelix.mobile.h5api.api.ActionFilter {
    private Set<String> actions = new HashSet<>();

    @Override
    public void addAction(String action) {
        actions.add(action);
    }

    @Override
    public Iterator<String> iterator() {
        return actions.iterator();
    }
}
