/*
 * Contract for the store of recent LatestData. put2 records an entry, getAll lists the entries and
 * unInit releases the store. The default methods are aliases, so callers using the other names
 * reach the same two operations.
 */
package com.taltalia.myeditor.templatex.latest;

import java.util.LinkedList;

public interface LatestDataStore {

    void put2(LatestData data);

    LinkedList<LatestData> getAll();

    void unInit();

    /** Same as put2 (the name the boards use). */
    default void add(LatestData data) {
        put2(data);
    }

    default void addLatest(LatestData data) {
        put2(data);
    }

    default LinkedList<LatestData> getLatestDataList() {
        return getAll();
    }

    default LinkedList<LatestData> getLatestData() {
        return getAll();
    }
}
