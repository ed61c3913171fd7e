package com.weldelix.mobile.h5api.api;

import java.util.Iterator;

/**
 * The JS actions a plugin asks for: a plugin adds each action name it handles in getFilter, and
 * the page hands it only events with those names.
 */
public interface ActionFilter extends Iterable<String> {

    void addAction(String action);

    @Override
    Iterator<String> iterator();
}
