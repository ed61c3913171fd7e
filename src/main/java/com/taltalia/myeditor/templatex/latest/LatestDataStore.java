package com.taltalia.myeditor.templatex.latest;

import java.util.LinkedList;

/**
 * Store of recently used LatestData entries, released through unInit.
 */
public interface LatestDataStore {

    void put2(LatestData data);

    LinkedList<LatestData> getAll();

    void unInit();
}
